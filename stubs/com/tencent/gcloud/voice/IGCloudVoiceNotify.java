/* Stand-in for the voice engine SDK's callback interface, which no registry serves. */
package com.tencent.gcloud.voice;

/**
 * Callbacks run from the engine's Poll; this engine calls only seven of these fourteen.
 */
public interface IGCloudVoiceNotify {
    void OnJoinRoom(int complateCode, String roomName, int memberID);
    void OnStatusUpdate(int status, String roomName, int memberId);
    void OnQuitRoom(int complateCode, String roomName);
    void OnMemberVoice(int[] members, int status);
    void OnMemberVoice(String membersInfo, int status, int state);
    void OnUploadFile(int complateCode, String filePath, String fileID);
    void OnDownloadFile(int complateCode, String filePath, String fileID);
    void OnPlayRecordedFile(int complateCode, String filePath);
    void OnApplyMessageKey(int complateCode);
    void OnSpeechToText(int completeCode, String fileID, String resultText);
    void OnRecording(char[] pcmBuffer, int length);
    void OnStreamSpeechToText(int completeCode, int errcode, String fileID, String resultText);
    void OnRoleChanged(int completeCode, String roomName, int memberID, int role);
    void OnEvent(int event, String info);
}
