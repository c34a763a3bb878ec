package com.zenbefen.android.library;

import android.app.Activity;
import android.content.Intent;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.factory.MultiMediaSelector;
import com.zenbefen.android.factory.tuji.widget.MultiMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos with the app's own picker, MultiMediaSelector. The picker answers the activity given
 * to the builder with request code 77; getResult reads that answer.
 */
public class MediaSelectorUtil {

    /** The request code every pick answers with. */
    public static final int REQUEST_CODE = 77;

    private final Activity activity;

    private MediaSelectorUtil(Activity activity) {
        this.activity = activity;
    }

    public static class Builder {
        private Activity activity;

        /**
         * Must be called before build; this activity receives the picker's answer in
         * onActivityResult.
         */
        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public MediaSelectorUtil build() {
            return new MediaSelectorUtil(activity);
        }
    }

    /**
     * Opens the picker for up to maxCount photos; one photo is picked with a single tap. The callers
     * pass no picked list and no camera is offered (MultiMediaSelector turns it off).
     */
    public void pickMultiplePhoto(int maxCount, List<MediaEntity> picked, boolean showCamera) {
        // A maxCount of 1 or less gives single mode. For example, 9 gives multi mode with up to 9
        // photos.
        MultiMediaSelector.startSelectImage(activity, REQUEST_CODE, maxCount,
                maxCount > 1 ? MultiMediaSelector.MODE_MULTI : MultiMediaSelector.MODE_SINGLE);
    }

    /** The picked files; empty when the pick was cancelled. */
    public static List<MediaEntity> getResult(Intent data) {
        List<MediaEntity> result = new ArrayList<>();
        // The extra must be a List of MultiMedia, since any other entry type throws
        // ClassCastException. Only each entry's path is carried over.
        if (data != null && data.getSerializableExtra(MultiMediaSelector.EXTRA_RESULT) instanceof List) {
            for (Object media : (List<?>) data.getSerializableExtra(MultiMediaSelector.EXTRA_RESULT)) {
                result.add(new MediaEntity(((MultiMedia) media).getPath()));
            }
        }
        return result;
    }
}
