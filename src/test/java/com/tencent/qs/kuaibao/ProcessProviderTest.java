/*
 * Drives the download-record ContentProvider through a ContentResolver, the way another app would.
 * Before each test, a "download" folder holding a small package file is created, and its path is
 * stored as the completed-download path. storeRecord writes one download entity as JSON into the
 * game-SDK preference, and storedState reads its state back. The tests cover a support probe, a
 * list lookup by file name and then by md5, the state code the provider derives from the record
 * and the file, and deletes of one file or the whole folder. They also check that a deleted file
 * rewrites the stored record to DELETE.
 */
package com.tencent.qs.kuaibao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.tencent.qs.kuaibao.constants.CommonConstants.DownloadState;
import com.tencent.qs.kuaibao.entities.BaseDownloadEntity;
import com.tencent.qs.kuaibao.utils.SPManager;
import com.tencent.qs.kuaibao.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProcessProviderTest {

    /**
     * The trailing "?" lets each test append its query parameters directly.
     */
    private static final String TASK = "content://com.tencent.lm.kb.ProcessProvider/res_task?";
    private static final byte[] CONTENT = "package".getBytes();
    private ContentResolver mResolver;
    private File mFolder;
    private File mApk;

    @Before
    public void setUp() throws Exception {
        // FileProvider caches its roots per process; each test here has a new files folder
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The resolver routes these URIs to the ProcessProvider registered in the test manifest.
        mResolver = RuntimeEnvironment.getApplication().getContentResolver();
        mFolder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download");
        mFolder.mkdirs();
        mApk = new File(mFolder, "game.apk");
        Files.write(mApk.toPath(), CONTENT);
        // The delete tests show the provider resolves file names against this stored folder.
        SPManager.setCompeletedPath(mFolder.getAbsolutePath());
    }

    /**
     * Records one entity whose length equals the file's current length, so the record describes a
     * finished file of CONTENT's size.
     */
    private void storeRecord(int state) {
        BaseDownloadEntity entity = new BaseDownloadEntity();
        entity.setFileName("game.apk");
        entity.setMd5("abc");
        entity.setPath(mFolder.getAbsolutePath());
        entity.setFileLength(CONTENT.length);
        entity.setCurrentLength(CONTENT.length);
        entity.setDownloadState(state);
        SPManager.setFileForGameSdk(StringUtils.toJson(entity));
    }

    /**
     * Parses the stored JSON again, so it sees any state the provider wrote back.
     */
    private static int storedState() {
        return StringUtils.fromJson(SPManager.getFileForGameSdk(), BaseDownloadEntity.class).getDownloadState();
    }

    private Cursor query(String query) {
        // The tests show that a query with no matching record returns null, not an empty cursor.
        return mResolver.query(Uri.parse(TASK + query), null, null, null, null);
    }

    /** One column of the one row that the query gives. */
    private String column(String query, String name) {
        Cursor cursor = query(query);
        // Fails the test if the cursor has no row.
        assertTrue(cursor.moveToFirst());
        return cursor.getString(cursor.getColumnIndexOrThrow(name));
    }

    @Test
    public void theGameAppFindsTheRecordAndReadsTheFile() throws Exception {
        Cursor support = query("query=support");
        assertTrue(support.moveToFirst());
        // The support probe answers with 1 in its first column.
        assertEquals(1, support.getInt(0));

        storeRecord(DownloadState.COMPLETED);
        // The md5 does not match, yet the record is still found because the file name matches.
        Cursor cursor = query("query=list&fileName=game.apk&md5=other");
        assertTrue(cursor.moveToFirst());
        assertEquals("abc", cursor.getString(cursor.getColumnIndexOrThrow("md5")));
        assertEquals(CONTENT.length, cursor.getLong(cursor.getColumnIndexOrThrow("fileLength")));
        // A COMPLETED record whose file still exists is reported as state 2.
        assertEquals(2, cursor.getInt(cursor.getColumnIndexOrThrow("state")));
        Uri uri = Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("fileUri")));
        assertEquals("com.tencent.lm.kb.fileProvider", uri.getAuthority());
        // Reading the URI from the provider's fileUri column proves the file is shared through the
        // FileProvider.
        try (InputStream in = mResolver.openInputStream(uri)) {
            assertArrayEquals(CONTENT, in.readAllBytes());
        }
    }

    @Test
    public void listMatchesByNameThenMd5() {
        storeRecord(DownloadState.COMPLETED);
        // The name does not match here, so the record is found by its md5 "abc".
        assertEquals("game.apk", column("query=list&fileName=other.apk&md5=abc", "fileName"));
        // When both name and md5 miss, there is no cursor.
        assertNull(query("query=list&fileName=other.apk&md5=other"));
        // A list request with no name or md5 matches nothing.
        assertNull(query("query=list"));
    }

    @Test
    public void stateFollowsTheRecordAndTheFile() {
        // Pending, downloading and paused records all report state "1".
        for (int waiting : new int[]{DownloadState.PENDING, DownloadState.DOWNLOAD_ING, DownloadState.PAUSED}) {
            storeRecord(waiting);
            assertEquals("1", column("query=list&fileName=game.apk", "state"));
        }
        storeRecord(DownloadState.COMPLETED);
        mApk.delete();
        // A COMPLETED record whose file is gone reports "3".
        assertEquals("3", column("query=list&fileName=game.apk", "state"));
        // That query also rewrote the stored record to DELETE, and the next query keeps reporting
        // "3".
        assertEquals(DownloadState.DELETE, storedState());
        assertEquals("3", column("query=list&fileName=game.apk", "state"));
    }

    @Test
    public void deleteRemovesOneFileOrTheWholeFolder() throws Exception {
        storeRecord(DownloadState.COMPLETED);
        File outside = new File(mFolder.getParentFile(), "x");
        Files.write(outside.toPath(), CONTENT);
        // "../x" would resolve to a file beside the folder; it survives, and the record stays
        // COMPLETED.
        mResolver.delete(Uri.parse(TASK + "file=../x"), null, null);
        assertTrue(outside.exists());
        assertEquals(DownloadState.COMPLETED, storedState());

        mResolver.delete(Uri.parse(TASK + "file=game.apk"), null, null);
        assertFalse(mApk.exists());
        assertEquals(DownloadState.DELETE, storedState());
        // Deleting the named file marks the record DELETE, so later lookups report "3".
        assertEquals("3", column("query=list&fileName=game.apk", "state"));

        Files.write(mApk.toPath(), CONTENT);
        Files.write(new File(mFolder, "other.apk").toPath(), CONTENT);
        storeRecord(DownloadState.COMPLETED);
        // Clears every file in the folder, including other.apk, which has no record, and marks the
        // record DELETE.
        mResolver.delete(Uri.parse(TASK + "finished=true"), null, null);
        assertEquals(0, mFolder.list().length);
        assertEquals(DownloadState.DELETE, storedState());
    }
}
