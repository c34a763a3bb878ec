package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.TujiDraftBean;
import com.zenbefen.android.factory.ui.TujiEditPicItem;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * The local draft of a new photo set in FinalDb: one draft row and its pictures.
 */
public class DraftUtil {

    public static List<TujiDraftBean> getDraftList(FinalDb fdb) {
        return fdb.findAll(TujiDraftBean.class);
    }

    public static List<TujiEditPicItem> getDraftPicList(FinalDb fdb) {
        return fdb.findAll(TujiEditPicItem.class);
    }

    /**
     * Stores the draft in place of the one with its id.
     */
    public static void addDraft(FinalDb fdb, TujiDraftBean bean) {
        // Deleting first leaves exactly one row per draft id.
        fdb.deleteByWhere(TujiDraftBean.class, "id = ?", String.valueOf(bean.getId()));
        fdb.save(bean);
    }

    /**
     * Stores the draft's pictures in place of the ones stored before.
     */
    public static void addDraftPics(FinalDb fdb, ArrayList<TujiEditPicItem> pics) {
        // Only one draft's pictures are kept at a time. Null pics just clears them.
        fdb.deleteAll(TujiEditPicItem.class);
        if (pics != null) {
            for (TujiEditPicItem pic : pics) {
                fdb.save(pic);
            }
        }
    }

    public static void removeDraft(FinalDb fdb) {
        // This removes every draft and every picture.
        fdb.deleteAll(TujiDraftBean.class);
        fdb.deleteAll(TujiEditPicItem.class);
    }
}
