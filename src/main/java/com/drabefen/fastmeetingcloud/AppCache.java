/*
 * Keeps app-side settings in shared preferences: a short list of recently joined meetings,
 * first-install defaults for the custom audio, video and local preview switches, and the saved
 * login account, password and phone number in AES-encrypted form. The meeting history and the
 * login data are keyed by the server address, which every method reads fresh from ConfigService,
 * so each server keeps its own history and its own saved login. History goes through
 * SharedPreferencesUtils as a Gson JSON list, while login data goes into a separate private
 * preferences file opened from the Context passed in. All methods are static and read or write the
 * store directly, with no in-memory copy between calls.
 */
package com.drabefen.fastmeetingcloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.drabefen.fastmeetingcloud.domain.JoinMeetingRecord;
import com.drabefen.manager.config.ConfigService;
import com.drabefen.manager.util.SharedPreferencesUtils;
import com.drabefen.manager.util.encrypt.AesUtil;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.Cipher;

/**
 * 存储软件信息的缓存，服务器的信息是记录在 {@link com.drabefen.manager.config.ConfigService} 里面
 */
public class AppCache {
    /**
     * 入会记录的存储键前缀，后接服务器地址
     */
    private static final String JOIN_MEETING_HISTORY_KEY = "4u_JoinMeetingRecord_";
    /**
     * Suffixes joined after the server address to form the keys in the encrypted file; for
     * example, the account for a server is stored under the server address followed by ACCOUNT.
     */
    private static final String SHARED_PREFERENCES_EDITOR_ACCOUNT = "ACCOUNT";
    private static final String SHARED_PREFERENCES_EDITOR_PASSWORD = "PASSWORD";
    private static final String SHARED_PREFERENCES_EDITOR_PHONE = "PHONE_NUMBER";

    // aes文件名字和key
    private static final String AES_FILE_NAME = "aes_encrypted_file";
    /**
     * Key handed to AesUtil.aes for every encrypt on save and every decrypt on read in this class,
     * so the two sides must keep using the same value for stored data to read back.
     */
    public static final String ENCRYPT_KEY = "ENCRYPT_KEY_PLACEHOLDER";
    // 特殊标识
    public static final String SPECIAL_KEY = "SPECIAL_KEY";

    private AppCache() {
    }

    /**
     * Writes the first-install defaults only once: the flag under SPECIAL_KEY reads false until
     * the first call sets it, and later calls do nothing. Audio enhancement is not set here, so it
     * keeps its read default of on.
     */
    public static void init() {
        if (!SharedPreferencesUtils.getBoolean(SPECIAL_KEY, false)) {
            SharedPreferencesUtils.putBoolean(SPECIAL_KEY, true);

            // 新安装的软件，客户定制版默认是不开启设置功能
            setCustomAudioState(false);
            setCustomVideoState(false);
            setCustomLocalVideoPreviewState(false);
        }
    }

    /**
     * Returns the history stored for the current server, or a new empty list when nothing is
     * stored or the stored text is empty, so a first save can add to it directly.
     */
    public static LinkedList<JoinMeetingRecord> getJoinMeetingHistory() {
        String key = JOIN_MEETING_HISTORY_KEY + ConfigService.getConfigEntityInstance().serverIp;
        String json = SharedPreferencesUtils.getString(key, null);
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // JoinMeetingRecord objects instead of plain maps.
            Type type = new TypeToken<LinkedList<JoinMeetingRecord>>(){}.getType();
            return GsonPool.getGson().fromJson(json, type);
        } else {
            return new LinkedList<>();
        }
    }

    /**
     * Puts a joined meeting at the front of the current server's history, matching entries by
     * joinValue, which must not be null because equals is called on it. If the joinValue is
     * already stored, only that entry's room name is changed and its position stays the same. A
     * null or unchanged room name returns without writing anything.
     */
    public static void saveJoinMeetingHistory(JoinMeetingRecord meetingRecord) {
        boolean isAlreadyJoinedRecord = false;
        LinkedList<JoinMeetingRecord> recordList = getJoinMeetingHistory();
        int size = recordList.size();
        for (int i = 0; i < size; i++) {
            JoinMeetingRecord record = recordList.get(i);
            if (meetingRecord.joinValue.equals(record.joinValue)) {
                // 入会记录中有加入过的ID，更新会议名称
                if (meetingRecord.roomName == null) {
                    // 没有会议名称就不能刷新本地存储的会议名称
                    return;
                } else if (meetingRecord.roomName.equals(record.roomName)){
                    // 会议名称一致就不用存储了
                    return;
                }
                // 更新会议名称
                record.roomName = meetingRecord.roomName;
                // Marks the match so the list is written back with the new name and no second copy
                // is added.
                isAlreadyJoinedRecord = true;
                break;
            }
        }
        if (!isAlreadyJoinedRecord) {
            // Caps the list at five entries; with five stored, the oldest at the end is dropped
            // before the new one goes first, so the size stays at five.
            if (recordList.size() >= 5) {
                recordList.removeLast();
            }
            // 添加到队首
            recordList.addFirst(meetingRecord);
        }
        // The whole list is serialised again and written under the current server's key, both
        // after a rename and after an insert.
        String json = GsonPool.getGson().toJson(recordList);
        String key = JOIN_MEETING_HISTORY_KEY + ConfigService.getConfigEntityInstance().serverIp;
        SharedPreferencesUtils.putString(key, json);
    }

    /**
     * 删除缓存的入会记录
     *
     * @param meetingRecord 目标删除对象
     * @return 删除后的记录列表
     */
    public static List<JoinMeetingRecord> delJoinMeetingHistory(final JoinMeetingRecord meetingRecord) {
        // Removes the first entry with the same joinValue and writes the list back even when
        // nothing matched. Returns the list after removal, which is the same content that was
        // stored.
        LinkedList<JoinMeetingRecord> recordList = getJoinMeetingHistory();

        int size = recordList.size();
        for (int i = 0; i < size; i++) {
            JoinMeetingRecord repeatRecord = recordList.get(i);
            if (meetingRecord.joinValue.equals(repeatRecord.joinValue)) {
                // The break is needed because size was read before the loop; continuing after a
                // removal would read past the shortened list.
                recordList.remove(i);
                break;
            }
        }

        String json = GsonPool.getGson().toJson(recordList);
        String key = JOIN_MEETING_HISTORY_KEY + ConfigService.getConfigEntityInstance().serverIp;
        SharedPreferencesUtils.putString(key, json);
        return recordList;
    }

    /**
     * Drops only the current server's history key; histories saved under other server addresses
     * stay.
     */
    public static void clearJoinMeetingHistory() {
        SharedPreferencesUtils.remove(JOIN_MEETING_HISTORY_KEY + ConfigService.getConfigEntityInstance().serverIp);
    }

    /**
     * 设置 SDK 客户定制版的 视频设置 开关状态
     *
     * @param isEnable true 为开
     */
    public static void setCustomVideoState(boolean isEnable) {
        SharedPreferencesUtils.putBoolean("custom_type_video_state", isEnable);
    }

    /**
     * SDK 客户定制版的 视频设置 开关状态
     *
     * @return true 为开
     */
    public static boolean isCustomVideoEnable() {
        return SharedPreferencesUtils.getBoolean("custom_type_video_state", false);
    }

    /**
     * 设置 SDK 客户定制版的 音频设置 开关状态
     *
     * @param isEnable true 为开
     */
    public static void setCustomAudioState(boolean isEnable) {
        SharedPreferencesUtils.putBoolean("custom_type_audio_state", isEnable);
    }

    /**
     * SDK 客户定制版的 音频设置 开关状态
     *
     * @return true 为开
     */
    public static boolean isCustomAudioEnable() {
        return SharedPreferencesUtils.getBoolean("custom_type_audio_state", false);
    }

    /**
     * Unlike the other custom switches, audio enhancement reads as on until it is first set.
     */
    public static void setCustomAudioEnhancementState(boolean enable) {
        SharedPreferencesUtils.putBoolean("custom_type_audio_enhancement_state", enable);
    }


    public static boolean isCustomAudioEnhancementEnable() {
        return SharedPreferencesUtils.getBoolean("custom_type_audio_enhancement_state", true);
    }

    /**
     * 设置 SDK 客户定制版的 本地视频预览 开关状态
     *
     * @param isEnable true 为开
     */
    public static void setCustomLocalVideoPreviewState(boolean isEnable) {
        SharedPreferencesUtils.putBoolean("custom_type_local_video_preview_state", isEnable);
    }

    /**
     * SDK 客户定制版的 本地视频预览 开关状态
     *
     * @return true 为开
     */
    public static boolean isCustomLocalVideoPreviewEnable() {
        return SharedPreferencesUtils.getBoolean("custom_type_local_video_preview_state", false);
    }

    /**
     * 获取保存的 账号信息
     *
     * @return API 账号
     */
    public static String getSaveAccount(Context context) {
        // Decrypts and returns the account saved for the current server, or null when nothing is
        // stored under that server's ACCOUNT key.
        SharedPreferences sp = context.getSharedPreferences(AES_FILE_NAME, Context.MODE_PRIVATE);
        String serverIp = ConfigService.getConfigEntityInstance().serverIp;
        String key = serverIp + SHARED_PREFERENCES_EDITOR_ACCOUNT;
        String accountEncrypt = sp.getString(key, "");
        if (!TextUtils.isEmpty(accountEncrypt)) {
            return AesUtil.aes(accountEncrypt, ENCRYPT_KEY, Cipher.DECRYPT_MODE);
        }
        return null;
    }

    /**
     * 获取保存的 账户密码
     *
     * @return API 密码
     */
    public static String getSavePassword(Context context) {
        // Same lookup as the account, using the PASSWORD suffix; returns null when no password is
        // stored for this server.
        SharedPreferences sp = context.getSharedPreferences(AES_FILE_NAME, Context.MODE_PRIVATE);
        String serverIp = ConfigService.getConfigEntityInstance().serverIp;
        String key = serverIp + SHARED_PREFERENCES_EDITOR_PASSWORD;
        String passwordEncrypt = sp.getString(key, "");
        if (!TextUtils.isEmpty(passwordEncrypt)) {
            return AesUtil.aes(passwordEncrypt, ENCRYPT_KEY, Cipher.DECRYPT_MODE);
        }
        return null;
    }

    /**
     * 获取保存的 手机号
     *
     * @return 手机号
     */
    public static String getSavePhoneNumber(Context context) {
        // Same lookup as the account, using the PHONE_NUMBER suffix; returns null when no number
        // is stored for this server.
        SharedPreferences sp = context.getSharedPreferences(AES_FILE_NAME, Context.MODE_PRIVATE);
        String serverIp = ConfigService.getConfigEntityInstance().serverIp;
        String key = serverIp + SHARED_PREFERENCES_EDITOR_PHONE;
        String phoneNumberEncrypt = sp.getString(key, "");
        if (!TextUtils.isEmpty(phoneNumberEncrypt)) {
            return AesUtil.aes(phoneNumberEncrypt, ENCRYPT_KEY, Cipher.DECRYPT_MODE);
        }
        return null;
    }

    /**
     * 保存 账户密码到密码文件
     *
     * @param account  登录输入的账户
     * @param password 登录输入的密码
     */
    public static void saveAccountAndPassword(Context context, String account, String password) {
        // Both values are required; if either is empty nothing is written, so account and password
        // are saved together in one edit or not at all.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        // aes 加密后保存密码
        String aesAccount = AesUtil.aes(account, ENCRYPT_KEY, Cipher.ENCRYPT_MODE);
        String aesPassword = AesUtil.aes(password, ENCRYPT_KEY, Cipher.ENCRYPT_MODE);

        String serverIp = ConfigService.getConfigEntityInstance().serverIp;
        SharedPreferences sp = context.getSharedPreferences(AES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(serverIp + SHARED_PREFERENCES_EDITOR_ACCOUNT, aesAccount);
        editor.putString(serverIp + SHARED_PREFERENCES_EDITOR_PASSWORD, aesPassword);
        // apply commits the edit in memory at once and writes to disk in the background, without
        // reporting failure.
        editor.apply();
    }



    /**
     * 保存输入的手机号到本地文件
     *
     * @param phoneNumber 登录输入的手机号
     */
    public static void savePhoneNumber(Context context, String phoneNumber) {
        // An empty number is ignored instead of clearing a stored one; removal goes through
        // clearSaveInfoForServer.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        // aes 加密后保存手机号
        String aesPhoneNumber = AesUtil.aes(phoneNumber, ENCRYPT_KEY, Cipher.ENCRYPT_MODE);

        String serverIp = ConfigService.getConfigEntityInstance().serverIp;
        SharedPreferences sp = context.getSharedPreferences(AES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(serverIp + SHARED_PREFERENCES_EDITOR_PHONE, aesPhoneNumber);
        editor.apply();
    }

    /**
     * 清除保存的服务器的账户密码信息
     *
     * 可使用该接口来实现切换账号登录
     */
    public static void clearSaveInfoForServer(Context context) {
        // Removes account, password and phone for the current server in one edit, leaving entries
        // for other servers in the same file.
        String serverIp = ConfigService.getConfigEntityInstance().serverIp;
        SharedPreferences sp = context.getSharedPreferences(AES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(serverIp + SHARED_PREFERENCES_EDITOR_ACCOUNT);
        editor.remove(serverIp + SHARED_PREFERENCES_EDITOR_PASSWORD);
        editor.remove(serverIp + SHARED_PREFERENCES_EDITOR_PHONE);
        editor.apply();
    }

}
