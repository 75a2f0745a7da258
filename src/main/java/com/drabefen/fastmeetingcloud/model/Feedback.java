package com.drabefen.fastmeetingcloud.model;

import android.content.Context;
import android.os.Handler;
import android.util.Xml;

import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 意见反馈：反馈内容写成 XML，和日志文件一起打成 zip，上传到配置中心下发的 FTP 服务器。
 * 除构造外都是耗时操作，在后台线程调用，按 resetTempDir -> createFeedbackXML -> zipLogFile -> uploadFTP 的顺序。
 */
public class Feedback {

    private static final String TAG = "Feedback";
    private static final String FEEDBACK_DIR = "feedback";
    private static final String TEMP_DIR = "temp";
    private static final String XML_NAME = "feedback.xml";
    private static final String ZIP_LOG_DIR = "log/";
    private static final int TIME_OUT = 10 * 1000;

    // 发给 handler 的消息: 101 开始上传, 102 失败, 103 成功, 104 进度（arg1 为百分比）
    private static final int MSG_UPLOAD_START = 101;
    private static final int MSG_UPLOAD_FAIL = 102;
    private static final int MSG_UPLOAD_SUCCESS = 103;
    private static final int MSG_UPLOAD_PROGRESS = 104;

    private final Context context;
    /**
     * zipLogFile 打出的包，uploadFTP 上传它
     */
    private File zipFile;

    public Feedback(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 删掉上次反馈留下的文件，建一个空的临时目录
     *
     * @return 临时目录，建不出来时返回 null
     */
    public File resetTempDir() {
        File root = new File(context.getCacheDir(), FEEDBACK_DIR);
        deleteAll(root);
        File tempDir = new File(root, TEMP_DIR);
        return tempDir.mkdirs() ? tempDir : null;
    }

    /**
     * 在 dir 下写 feedback.xml
     */
    public void createFeedbackXML(File dir, String content, String title, String type, RoomUserInfo user)
            throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        try (OutputStream out = new FileOutputStream(new File(dir, XML_NAME))) {
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "feedback");
            addTag(serializer, "type", type);
            addTag(serializer, "title", title);
            addTag(serializer, "content", content);
            addTag(serializer, "userId", String.valueOf(user.userId));
            addTag(serializer, "userName", user.userName);
            serializer.endTag(null, "feedback");
            serializer.endDocument();
        }
    }

    private void addTag(XmlSerializer serializer, String name, String text) throws IOException {
        serializer.startTag(null, name);
        serializer.text(text == null ? "" : text);
        serializer.endTag(null, name);
    }

    /**
     * 把 dir 里的文件和日志目录的日志文件（放在 log/ 下）打成一个 zip，zip 放在 dir 的上一级
     */
    public void zipLogFile(File dir) throws IOException {
        String name = "feedback_" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".zip";
        File zip = new File(dir.getParentFile(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            addFiles(out, dir, "");
            addFiles(out, Logger.getLogDir(), ZIP_LOG_DIR);
        }
        zipFile = zip;
    }

    private void addFiles(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            out.putNextEntry(new ZipEntry(prefix + file.getName()));
            try (InputStream in = new FileInputStream(file)) {
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
            out.closeEntry();
        }
    }

    /**
     * 上传 zip 到 GlobalData 中的 FTP 服务器。先发 101，上传中发 104（arg1 为百分比），最后发 103 或 102。
     */
    @SuppressWarnings("deprecation")
    public void uploadFTP(final Handler handler) {
        handler.sendEmptyMessage(MSG_UPLOAD_START);
        String host = GlobalData.getFtpHost();
        if (host == null) {
            // 配置中心还没下发 FTP 地址
            Logger.error(TAG, "uploadFTP: no ftp server");
            handler.sendEmptyMessage(MSG_UPLOAD_FAIL);
            return;
        }
        final long total = zipFile.length();
        FTPClient ftpClient = new FTPClient();
        ftpClient.setConnectTimeout(TIME_OUT);
        ftpClient.setDefaultTimeout(TIME_OUT);
        ftpClient.setDataTimeout(TIME_OUT);
        ftpClient.setCopyStreamListener(new CopyStreamAdapter() {
            private int lastPercent = -1;

            @Override
            public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
                int percent = total > 0 ? (int) (totalBytesTransferred * 100 / total) : 100;
                // 百分比变了才发，避免消息堆积
                if (percent != lastPercent) {
                    lastPercent = percent;
                    handler.obtainMessage(MSG_UPLOAD_PROGRESS, percent, 0).sendToTarget();
                }
            }
        });
        boolean success = false;
        try (InputStream in = new FileInputStream(zipFile)) {
            ftpClient.connect(host, GlobalData.getFtpPort());
            if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                throw new IOException("ftp connect refused: " + ftpClient.getReplyString());
            }
            if (!ftpClient.login(GlobalData.getFtpUser(), GlobalData.getFtpPassword())) {
                throw new IOException("ftp login failed: " + ftpClient.getReplyString());
            }
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            String path = GlobalData.getFtpPath();
            if (!path.isEmpty() && !ftpClient.changeWorkingDirectory(path)) {
                throw new IOException("ftp cd " + path + " failed: " + ftpClient.getReplyString());
            }
            success = ftpClient.storeFile(zipFile.getName(), in);
            if (!success) {
                Logger.error(TAG, "uploadFTP: store failed: " + ftpClient.getReplyString());
            }
            ftpClient.logout();
        } catch (IOException e) {
            Logger.error(TAG, e);
        } finally {
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.disconnect();
                } catch (IOException e) {
                    Logger.error(TAG, e);
                }
            }
        }
        Logger.info(TAG, "uploadFTP: " + zipFile.getName() + (success ? " uploaded" : " failed"));
        handler.sendEmptyMessage(success ? MSG_UPLOAD_SUCCESS : MSG_UPLOAD_FAIL);
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
