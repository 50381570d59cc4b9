/* Stand-in for the voice engine SDK, which no registry serves: the voice server is a folder in the
 * app's cache dir, there is no microphone (recordings are silent 16-bit mono PCM at 8000 Hz), and
 * results are queued and handed to the notify on Poll(). */
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.UUID;

/**
 * One shared instance holds all state: init resets it, then SetAppInfo and Init must succeed
 * before the rest, which otherwise return an error code; queued results that Poll finds with no
 * notify set are dropped, not kept.
 */
public class GCloudVoiceEngine {
    private static final int JOIN_OK = 1, QUIT_OK = 6, MESSAGE_KEY_OK = 7, UPLOAD_OK = 11, UPLOAD_FAILED = 12,
            DOWNLOAD_OK = 13, DOWNLOAD_FAILED = 14, PLAY_DONE = 21;
    private static final int ERR_NOT_INIT = 0x1001, ERR_PARAM = 0x1002, ERR_NOT_IN_ROOM = 0x1003,
            ERR_IN_ROOM = 0x1004, ERR_NO_FILE = 0x1005, ERR_NOT_RECORDING = 0x1006, ERR_IO = 0x1007;
    private static final int SAMPLE_RATE = 8000;

    private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();

    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private Context context;
    private String openId;
    private boolean ready;
    private IGCloudVoiceNotify notify;
    private String room;
    private int memberId;
    private int lastMemberId;
    private String recordPath;
    private long recordStart;

    public static GCloudVoiceEngine getInstance() {
        return instance;
    }

    public int init(Context context, Activity activity) {
        this.context = context;
        openId = null;
        ready = false;
        notify = null;
        queue.clear();
        room = null;
        recordPath = null;
        return 0;
    }

    public int SetAppInfo(String appId, String appKey, String openId) {
        if (context == null) return ERR_NOT_INIT;
        if (openId == null || openId.isEmpty()) return ERR_PARAM;
        this.openId = openId;
        return 0;
    }

    public int Init() {
        if (context == null || openId == null) return ERR_NOT_INIT;
        ready = true;
        return 0;
    }

    public int SetNotify(IGCloudVoiceNotify notify) {
        if (!ready) return ERR_NOT_INIT;
        this.notify = notify;
        return 0;
    }

    public int SetMode(int mode) {
        if (!ready) return ERR_NOT_INIT;
        return mode == 0 || mode == 1 ? 0 : ERR_PARAM;
    }

    public int ApplyMessageKey(int timeout) {
        if (!ready) return ERR_NOT_INIT;
        queue.add(() -> notify.OnApplyMessageKey(MESSAGE_KEY_OK));
        return 0;
    }

    public int StartRecording(String path) {
        if (!ready) return ERR_NOT_INIT;
        if (path == null || path.isEmpty()) return ERR_PARAM;
        recordPath = path;
        recordStart = SystemClock.elapsedRealtime();
        return 0;
    }

    public int StopRecording() {
        if (!ready) return ERR_NOT_INIT;
        if (recordPath == null) return ERR_NOT_RECORDING;
        long bytes = (SystemClock.elapsedRealtime() - recordStart) * SAMPLE_RATE * 2 / 1000;
        File file = new File(recordPath);
        recordPath = null;
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] silence = new byte[4096];
            for (long left = bytes; left > 0; left -= silence.length) {
                out.write(silence, 0, (int) Math.min(left, silence.length));
            }
        } catch (IOException e) {
            return ERR_IO;
        }
        return 0;
    }

    public int UploadRecordedFile(String path, int timeout) {
        if (!ready) return ERR_NOT_INIT;
        if (path == null) return ERR_PARAM;
        String id = UUID.randomUUID().toString();
        int code = copy(new File(path), new File(server(), id)) ? UPLOAD_OK : UPLOAD_FAILED;
        String fileId = code == UPLOAD_OK ? id : "";
        queue.add(() -> notify.OnUploadFile(code, path, fileId));
        return 0;
    }

    public int DownloadRecordedFile(String fileId, String path, int timeout) {
        if (!ready) return ERR_NOT_INIT;
        if (fileId == null || path == null) return ERR_PARAM;
        boolean ok = fileId.matches("[0-9a-f-]+") && copy(new File(server(), fileId), new File(path));
        queue.add(() -> notify.OnDownloadFile(ok ? DOWNLOAD_OK : DOWNLOAD_FAILED, path, fileId));
        return 0;
    }

    public int GetFileParam(String path, int[] bytes, float[] seconds) {
        if (!ready) return ERR_NOT_INIT;
        if (path == null || bytes == null || seconds == null || bytes.length == 0 || seconds.length == 0) {
            return ERR_PARAM;
        }
        File file = new File(path);
        if (!file.isFile()) return ERR_NO_FILE;
        bytes[0] = (int) file.length();
        seconds[0] = file.length() / (SAMPLE_RATE * 2f);
        return 0;
    }

    public int PlayRecordedFile(String path) {
        if (!ready) return ERR_NOT_INIT;
        if (path == null || !new File(path).isFile()) return ERR_NO_FILE;
        queue.add(() -> notify.OnPlayRecordedFile(PLAY_DONE, path));
        return 0;
    }

    /**
     * Gives 0 whenever the engine is ready, though nothing here opens a microphone; the voice
     * SDK's TestMic reports whether a microphone is available.
     */
    public int TestMic() {
        return ready ? 0 : ERR_NOT_INIT;
    }

    public int Poll() {
        if (!ready) return ERR_NOT_INIT;
        Runnable result;
        while ((result = queue.poll()) != null) {
            if (notify != null) result.run();
        }
        return 0;
    }

    public int JoinTeamRoom(String roomName, int timeout) {
        if (!ready) return ERR_NOT_INIT;
        if (roomName == null || roomName.isEmpty()) return ERR_PARAM;
        if (room != null) return ERR_IN_ROOM;
        room = roomName;
        memberId = ++lastMemberId;
        int member = memberId;
        queue.add(() -> notify.OnJoinRoom(JOIN_OK, roomName, member));
        return 0;
    }

    public int QuitRoom(String roomName, int timeout) {
        if (!ready) return ERR_NOT_INIT;
        if (room == null || !room.equals(roomName)) return ERR_NOT_IN_ROOM;
        room = null;
        queue.add(() -> notify.OnQuitRoom(QUIT_OK, roomName));
        return 0;
    }

    public int OpenMic() {
        return micStatus(1);
    }

    public int CloseMic() {
        return micStatus(0);
    }

    public int OpenSpeaker() {
        return !ready ? ERR_NOT_INIT : room == null ? ERR_NOT_IN_ROOM : 0;
    }

    /**
     * Does only OpenSpeaker's checks and keeps no speaker state, unlike the voice SDK, where the
     * two calls turn playback of room voices on and off.
     */
    public int CloseSpeaker() {
        return OpenSpeaker();
    }

    private int micStatus(int status) {
        if (!ready) return ERR_NOT_INIT;
        if (room == null) return ERR_NOT_IN_ROOM;
        int[] member = {memberId, status};
        queue.add(() -> notify.OnMemberVoice(member, 1));
        return 0;
    }

    private File server() {
        return new File(context.getCacheDir(), "voice-server");
    }

    private static boolean copy(File from, File to) {
        if (!from.isFile()) return false;
        if (to.getParentFile() != null) to.getParentFile().mkdirs();
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
