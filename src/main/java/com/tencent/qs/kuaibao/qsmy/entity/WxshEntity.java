/*
 * Serializable holder for one download item: descriptive text, step, tip and dialog entities, the
 * file's url, name, path, checksum and size, plus live progress, speed and status and the
 * FileDownloader task behind it. It has no logic; every member is a plain getter or setter, so no
 * value is validated or kept consistent with another.
 */
package com.tencent.qs.kuaibao.qsmy.entity;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.tencent.qs.kuaibao.entities.BaseDownloadEntity;
import com.tencent.qs.kuaibao.entities.DialogReminderEntity;
import com.tencent.qs.kuaibao.entities.StepEntity;
import com.tencent.qs.kuaibao.entities.TipsEntity;

import java.io.Serializable;

public class WxshEntity implements Serializable {

    /**
     * Nested entities start as null until a setter assigns them.
     */
    private GuideEntity guide_link;
    private StepEntity down_step1;
    private StepEntity down_step2;
    private TipsEntity down_tips;
    private String down_title;
    private String path;
    private String file_name;
    /**
     * Stored as given; nothing here compares it against the downloaded file.
     */
    private String file_md5;
    private DialogReminderEntity dialog;

    private String section_id;
    private String tips;
    private String note;
    private String downurl;
    /**
     * Held as an int, so a value above 2147483647 cannot be stored.
     */
    private int size;
    /**
     * Starts as a fresh BaseDownloadEntity, so getDownloadInfo returns non-null unless
     * setDownloadInfo is passed null.
     */
    private BaseDownloadEntity downloadInfo = new BaseDownloadEntity();
    /**
     * Every new instance starts at 111104; setGameId changes it for one object only.
     */
    private int gameId = 111104;

    /**
     * Runtime download state, updated through setters with no range checks; progress, speed and
     * status all start at 0.
     */
    private int progress;
    private float speed;
    private int status;

    /**
     * Null until setBaseDownloadTask is called. The field is not transient, so default
     * serialization includes it.
     */
    private BaseDownloadTask baseDownloadTask;

    public int getStatus() {
        return status;
    }

    /**
     * No status constants are defined here; the int holds whatever codes callers assign.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_md5() {
        return file_md5;
    }

    public void setFile_md5(String file_md5) {
        this.file_md5 = file_md5;
    }

    public String getDown_title() {
        return down_title;
    }

    public void setDown_title(String down_title) {
        this.down_title = down_title;
    }

    public StepEntity getDown_step1() {
        return down_step1;
    }

    public void setDown_step1(StepEntity down_step1) {
        this.down_step1 = down_step1;
    }

    public StepEntity getDown_step2() {
        return down_step2;
    }

    public void setDown_step2(StepEntity down_step2) {
        this.down_step2 = down_step2;
    }

    public TipsEntity getDown_tips() {
        return down_tips;
    }

    public void setDown_tips(TipsEntity down_tips) {
        this.down_tips = down_tips;
    }

    public DialogReminderEntity getDialog() {
        return dialog;
    }

    public void setDialog(DialogReminderEntity dialog) {
        this.dialog = dialog;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public GuideEntity getGuide_link() {
        return guide_link;
    }

    public void setGuide_link(GuideEntity guide_link) {
        this.guide_link = guide_link;
    }

    public BaseDownloadEntity getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * Keeps the passed reference itself, so changes made through either reference are seen by
     * both.
     */
    public void setDownloadInfo(BaseDownloadEntity downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public BaseDownloadTask getBaseDownloadTask() {
        return baseDownloadTask;
    }

    public void setBaseDownloadTask(BaseDownloadTask baseDownloadTask) {
        this.baseDownloadTask = baseDownloadTask;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
