/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.content.QBContent) and its content store: files
 * uploaded with the current device's session are kept in memory (standin.chat.ChatServer.FILES) and can
 * be downloaded by id by any user with a session. Progress is reported in quarters, then the result.
 */
package com.quickblox.content;

import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBProgressCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Date;

import standin.chat.ChatServer;

public class QBContent {

    private QBContent() {
    }

    public static void uploadFileTask(File file, Boolean publicAccess, String tags,
                                      QBEntityCallback<QBFile> callback, QBProgressCallback progressCallback) {
        QBSession session = QBChatService.getInstance().getSession();
        if (session == null) {
            ChatServer.fail(callback, "Unauthorized: no session");
            return;
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException | RuntimeException e) {
            ChatServer.fail(callback, "Cannot read file " + file + ": " + e.getMessage());
            return;
        }
        ChatServer.FileRecord record = new ChatServer.FileRecord();
        record.ownerId = session.getUserId();
        record.name = file.getName();
        String type = URLConnection.guessContentTypeFromName(file.getName());
        record.contentType = type == null ? "application/octet-stream" : type;
        record.bytes = bytes;
        record.publicAccess = publicAccess != null && publicAccess;
        record.tags = tags;
        record.createdAt = new Date();
        synchronized (ChatServer.class) {
            record.id = ChatServer.newFileId();
            ChatServer.FILES.put(record.id, record);
        }
        progress(progressCallback);
        ChatServer.ok(callback, new QBFile(record.id, record.name, record.contentType, bytes.length, record.publicAccess));
    }

    public static void downloadFileTask(int fileId, QBEntityCallback<InputStream> callback, QBProgressCallback progressCallback) {
        if (QBChatService.getInstance().getSession() == null) {
            ChatServer.fail(callback, "Unauthorized: no session");
            return;
        }
        ChatServer.FileRecord record;
        synchronized (ChatServer.class) {
            record = ChatServer.FILES.get(fileId);
        }
        if (record == null) {
            ChatServer.fail(callback, "File not found: " + fileId);
            return;
        }
        progress(progressCallback);
        ChatServer.ok(callback, (InputStream) new ByteArrayInputStream(record.bytes));
    }

    private static void progress(final QBProgressCallback progressCallback) {
        if (progressCallback == null) {
            return;
        }
        // These four values are posted in order whatever the file's size, so they do not follow
        // real transfer progress the way the SDK's progress callback does.
        for (final int percent : new int[]{25, 50, 75, 100}) {
            ChatServer.post(new Runnable() {
                @Override
                public void run() {
                    progressCallback.onProgressUpdate(percent);
                }
            });
        }
    }
}
