/*
 * Exercises the GVoice bridge. Before each test the engine is initialised, its mode is switched, a
 * notifier that records played paths is installed, and Lua handlers 1 and 2 are registered. Tests
 * then poll the engine so that answers reach Lua.
 */
package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.tencent.gcloud.voice.GCloudVoiceEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

public class GVoiceTest extends AppCase {
    /**
     * Paths that the engine reports as played, in order.
     */
    private final List<String> played = new ArrayList<>();

    @Before
    public void startVoice() {
        GVoiceManager.doGVoiceInit("open-1");
        GVoiceManager.doGVoiceSetMode("Messages");
        GVoiceManager.doGVoiceSetMode("Other");
        GCloudVoiceEngine.getInstance().SetNotify(new TeamRoomNotify() {
            @Override
            public void OnPlayRecordedFile(int code, String path) {
                played.add(path);
            }
        });
        GVoiceManager.doGVoiceRegcallBack(1, 2);
    }

    private void poll() {
        // Each test polls after the steps whose answers it checks.
        GVoiceManager.doGVoiceInvokePoll("");
    }

    @Test
    public void voiceMessageIsRecordedUploadedDownloadedAndPlayed() {
        GVoiceManager.doGVoiceApplyMessageKey(3, "room");
        GVoiceManager.doGVoiceStartRecording("");
        // Moving the clock forward 1.5 seconds gives the recording the duration later reported as
        // 1.5.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        GVoiceManager.doGVoiceStopRecording("");
        poll();
        // Handler 3 gets 7 for the message key, and handler 1 gets the uploaded file id.
        assertEquals("call 3 7", lua().get(0));
        String fileId = lua().get(1).substring("call 1 ".length());
        GVoiceManager.doGVoiceDownloadRecordedFile(fileId);
        poll();
        // After two polls, handler 2 gets the file id with its duration of 1.5 seconds.
        poll();
        assertEquals(asList("call 3 7", "call 1 " + fileId, "call 2 {\"fileID\":\"" + fileId + "\",\"fileDuration\":\"1.5\"}"), lua());
        assertEquals(asList(activity.getFilesDir() + "/downlad.dat"), played);
    }

    @Test
    public void recordedFileUploadsAndPlays() throws Exception {
        File voice = new File(activity.getFilesDir(), "voice.dat");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            // A 1600-byte file is enough to upload and to play.
            out.write(new byte[1600]);
        }
        GVoiceManager.doGVoiceUploadRecordedFile(voice.getPath());
        GVoiceManager.doGVoicePlayRecordedFile(voice.getPath());
        poll();
        // Only the upload answers Lua, on handler 1; playback reports to the notifier instead.
        assertEquals(1, lua().size());
        assertTrue(lua().get(0).startsWith("call 1 "));
        assertEquals(asList(voice.getPath()), played);
    }

    @Test
    public void roomJoinAndQuitReachLuaOnce() {
        GVoiceManager.doGVoiceRegMemberStatusCallBack(7);
        GVoiceManager.doGVoiceJoinRoom(5, "r1");
        GVoiceManager.doGVoiceOpenSpeaker();
        GVoiceManager.doGVoiceOpenMic();
        GVoiceManager.doGVoiceCloseMic();
        GVoiceManager.doGVoiceCloseSpeaker();
        poll();
        GVoiceManager.doGVoiceQuitRoom(6, "r1");
        poll();
        List<String> calls = lua();
        // Join and quit answer handlers 5 and 6 with the room name, and between them handler 7
        // gets the member list with status 1 and then 0.
        assertEquals(asList("call 5 r1", "call 6 r1"), asList(calls.get(0), calls.get(3)));
        assertTrue(calls.get(1).startsWith("call 7 {\"memberList\":"));
        assertTrue(calls.get(1).endsWith(",\"statusList\":\"1\"}"));
        assertTrue(calls.get(2).endsWith(",\"statusList\":\"0\"}"));
        assertEquals(4, calls.size());
    }

    @Test
    public void memberStatusListsPairIdsAndStatuses() {
        new TeamRoomNotify().OnMemberVoice(new int[] {7, 1, 9, 0}, 2);
        // Members come as id and status pairs, so 7,1,9,0 with count 2 gives ids 7,9 and statuses
        // 1,0.
        assertTrue(lua().get(0).endsWith(" {\"memberList\":\"7,9\",\"statusList\":\"1,0\"}"));
    }

    @Test
    public void testMicAnswersAndReleasesItsHandler() {
        GVoiceManager.doGVoiceTestMic(4, "");
        // The mic test answers 0 and releases its handler; the voice handlers above get no release
        // call.
        assertEquals(asList("call 4 0", "release 4"), lua());
    }
}
