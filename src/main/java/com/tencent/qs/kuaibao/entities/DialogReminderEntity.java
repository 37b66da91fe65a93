/*
 * Read-only text for the auto-start settings dialog; having no setters, it is filled by JSON
 * deserialisation, and the dialog shows tips and permission joined in one line.
 */
package com.tencent.qs.kuaibao.entities;

import java.io.Serializable;

/**
 * 自启动设置弹框的动态文本
 */
public class DialogReminderEntity implements Serializable {

    private String title;
    private String content;
    private String tips;
    private String permission;//tips 后面可点击的部分

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTips() {
        return tips;
    }

    public String getPermission() {
        return permission;
    }
}
