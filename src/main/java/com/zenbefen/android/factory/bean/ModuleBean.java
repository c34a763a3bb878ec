package com.zenbefen.android.factory.bean;

/**
 * A module shown as a tab: its name, module id (sign) and out link.
 */
public class ModuleBean {

    private String name;
    /**
     * Kept as text; nothing here checks that module_id or outlink is set.
     */
    private String module_id;
    private String outlink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
