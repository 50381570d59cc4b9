/*
 * Receives GCloud Voice SDK notifications. Join, quit, int-array member voice, upload, download
 * and apply-message-key results are passed unchanged to static methods of GVoiceManager. Each of
 * the remaining notifications is accepted with no forwarding.
 */
package org.cocos2dx.lua;

import com.tencent.gcloud.voice.IGCloudVoiceNotify;

public class TeamRoomNotify implements IGCloudVoiceNotify
{

    @Override
    public void OnJoinRoom(int completeCode, String roomName, int memberID) {
        GVoiceManager.doSetJoinRoomCallback(completeCode, roomName, memberID);
    }
    @Override
    public void OnStatusUpdate(int status, String roomName, int memberId) {

    }
    @Override
    public void OnQuitRoom(int completeCode, String roomName) {
        GVoiceManager.doSetQuitRoomCallback(completeCode, roomName);
    }
    @Override
    public void OnMemberVoice(int[] members, int status) {
        GVoiceManager.doSetMemberStatusCallback(members, status);
    }
    /**
     * This string-based member voice overload is not forwarded; only the int-array form reaches
     * GVoiceManager.
     */
    @Override
    public void OnMemberVoice(String membersInfo, int status, int state) {

    }
    @Override
    public void OnUploadFile(int completeCode, String filePath, String fileID) {
        GVoiceManager.doSetUploadFinishCallback(completeCode, filePath, fileID);
    }
    @Override
    public void OnDownloadFile(int completeCode, String filePath, String fileID) {
        GVoiceManager.doSetDownloadFinishCallback(completeCode, filePath, fileID);
    }
    @Override
    public void OnPlayRecordedFile(int completeCode, String filePath) {

    }
    @Override
    public void OnApplyMessageKey(int completeCode) {
        GVoiceManager.doSetApplyMessageKeyCallback(completeCode);
    }
    @Override
    public void OnSpeechToText(int completeCode, String fileID, String resultText) {

    }
    @Override
    public void OnRecording(char[] pcmBuffer, int length) {

    }
    @Override
    public void OnStreamSpeechToText(int completeCode, int errcode, String fileID, String resultText) {

    }
    @Override
    public void OnRoleChanged(int completeCode, String roomName, int memberID, int role) {
    }

    @Override
    public void OnEvent(int event, String info) {
        String message = "OnEvent: \t";
        message += "EventId: "+event+"\t";
        message += "EventInfo: "+info+"\t";

    }
}
