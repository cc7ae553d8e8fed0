package com.example.jniexample;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class GooglePuls implements GameHelper.GameHelperListener,RealTimeMessageReceivedListener
,RoomStatusUpdateListener, RoomUpdateListener, OnInvitationReceivedListener
{

    static final int RC_SELECT_PLAYERS=10000;
    static final int RC_INVITATION_INBOX = 10001;
    static final int RC_WAITING_ROOM=10002;
    final static int GAME_DURATION = 20; // game duration, seconds.
    
    private final static String TAG = "GooglePuls";

    public final static int CLIENT_GAMES = 1;
    public final static int CLIENT_PLUS = 2;
    public final static int CLIENT_APPSTATE = 4;
    /**
     * CLIENT_ALL is the bitwise OR of the three client flags (1 | 2 | 4).
     */
    public final static int CLIENT_ALL = 7;

    PlayerInfo[] PlayerInfoList;

    public int mRequestedClients = CLIENT_GAMES;
    public String[] mAdditionalScopes;
    public GameHelper mHelper;
    
    public Main m_MainActivity;
    
    
    // Room ID where the currently active game is taking place; null if we're
    // not playing.
    String mRoomId = null;
    String mMyId = null;
    
  //// 호스트 시작 /////
    int mMyDBIdex = 0;
    int mMyMemory = 0;
    int mMyLevel = 0;
    
    int HostIndex = 0;
    
    int mToSendDBIndex = 0;
    
    boolean mNewInvite = false;
    boolean mMultiplayer = false;
    
    boolean mbCheckReceive= false;
	boolean mMatchingCheck = false;
	ArrayList<byte[]> ReceiveData =new ArrayList<byte[]>();	
	ArrayList<Participant> mParticipants = null;
	String mIncomingInvitationId = null;
	byte[] mMsgBuf = new byte[2];
	boolean mWaitRoomDismissedFromCode = false;
	
    private ProgressDialog progressDialog = null;
	  //// 호스트 종료 ////    

    
    
	public GooglePuls()
    {
    	
    }
    
    public GooglePuls(Main mainActivity)
    {
        // Allow myself to be called by this activity to hook functions
        this.m_MainActivity = mainActivity;
    }

    public GooglePuls(int requestedClients) {
        setRequestedClients(requestedClients);
    }
    

    // Lazy initializer.
    public GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(m_MainActivity, mRequestedClients);
        } 
        return mHelper;
    }

    public void setRequestedClients(int requestedClients, String ... additionalScopes) {
        mRequestedClients = requestedClients;
        mAdditionalScopes = additionalScopes;
    }
    

    public void OnCreate(Bundle savedInstanceState)
    {
    	jM.jLOG(TAG, "mHelper = new GameHelper(m_MainActivity,mRequestedClients);");
        if (mHelper == null) {
        	getGameHelper();
        }
        // The helper must exist and be set up here before onStart, onStop or any sign-in call,
        // since they use mHelper directly.
        mHelper.setup(this);
        jM.jLOG(TAG, "mHelper.setup(this);");
        
        // Eight slots: slot 0 is our own player and 1..7 are peers, which is more than the 3
        // opponents matching ever asks for.
        PlayerInfoList  = new PlayerInfo[8];
        for(int i= 0 ; i<8;i++)
        {
        	PlayerInfoList[i] = new PlayerInfo();
        }
        
    }
    
    public void HideProgress()
    {
    	m_MainActivity.HideProgressDialog();
    }
 
    public void onStart()
    {
    	jM.jLOG(TAG, "mHelper.onStart(m_MainActivity);");
    	// The helper's lifecycle calls are forwarded only while signed in.
    	if(mHelper.isSignedIn()==true)
    	{
    		mHelper.onStart(m_MainActivity);
    	}
    }
    
    public void onStop()
    {
    	// Any open room is left before the helper is stopped.
    	leaveRoom();
    	if(mHelper.isSignedIn()==true)
    	{
    		mHelper.onStop();
    	}
    }
    
//	구글 플러스 연결부분
//    ************* 구글 플러스 액티비티 결과 처리 **************/
    public void onActivityResult(int request, int response, Intent data) {
    	mHelper.onActivityResult(request, response, data);
    	
    	// The progress dialog shown before starting a UI is hidden on every result, including
    	// cancels.
    	m_MainActivity.HideProgressDialog();
    	
        // The sign-out happens before the request is dispatched below.
        if(response == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED)
    		mHelper.signOut();
		
		switch (request) 
        {
	        case RC_SELECT_PLAYERS:
	        	handleSelectPlayersResult(response,data);
	        	jM.jLOG(TAG, "onActivityResult RC_SELECT_PLAYERS ============= ");
		        	
	            break;
	        case RC_INVITATION_INBOX:
	        	handleInvitationInboxResult(response,data );
	        	jM.jLOG(TAG, "onActivityResult RC_INVITATION_INBOX ============= ");
	            break;
	        case RC_WAITING_ROOM:
	        	// ignore result if we dismissed the waiting room from code:
	        	if (mWaitRoomDismissedFromCode) {
	        		break;
	        	}
	        	
        		if (response == Activity.RESULT_OK)
        		{
        			jM.jLOG(TAG, "onActivityResult  RC_WAITING_ROOM ============= ");
        			// Peers exchange DB index and memory only after the waiting room reports
        			// success. That exchange is what leads to CheckHostState on every device.
        			broadcastDBIndex();
        			mMatchingCheck = true;
        		}
        		else if (response == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
        			leaveRoom();
        			jM.jLOG(TAG, "onActivityResult GamesActivityResultCodes.RESULT_LEFT_ROOM ============= ");
        		}
        		else if (response == Activity.RESULT_CANCELED) 
        		{
        			// Waiting room was dismissed with the back button.
        			// We take the simple approach and just leave the room:
        			leaveRoom();
        			jM.jLOG(TAG, "onActivityResult RESULT_CANCELED ============= ");
        			
        		}
	            break;
        }
	}
    
    public int getHostIndex()
    {
    	return HostIndex;
    }
    
    public boolean getMatchingCheck()
    {
    	return mMatchingCheck;
    }
	
    public void MultiPlayleaveRoom()
    {
    	if(mRoomId!=null)
    	{
    		leaveRoom();
    	}
    }
    
    public void SendDataUDP(byte[] buf)
    {
    	if(mRoomId!=null)
    	{
	    	// mParticipants is set together with mRoomId in onConnectedToRoom, so the mRoomId
	    	// check keeps this loop from running on a null list.
	    	for(Participant p : mParticipants) 
	        {
	            if(p.getParticipantId().equals(mMyId))
	            {
	                continue;
	            }
	            if(p.getStatus()!=Participant.STATUS_JOINED)
	            {
	                continue;
	            }
	            if (buf!=null)
	            {
	            	Games.RealTimeMultiplayer.sendUnreliableMessage(mHelper.getApiClient(), buf, mRoomId,
	                        p.getParticipantId());
	            }
	        }
    	}
    }
    
    public void SendDataTCP(byte[] buf)
    {
    	if(mRoomId!=null)
    	{
	    	for(Participant p : mParticipants) 
	        {
	            if(p.getParticipantId().equals(mMyId))
	            {
	                continue;
	            }
	            if(p.getStatus()!=Participant.STATUS_JOINED)
	            {
	                continue;
	            }
	            if (buf!=null)
	            {
	            	// Goes to each joined peer except ourselves over the reliable channel.
	            	// SendDataUDP sends the same set over the unreliable one.
	            	Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(), null, buf, mRoomId,
	                        p.getParticipantId());
	            }
	        }
    	}
    }
    
    public void ToSendData(byte[] buf)
    {
    	jM.jLOG(TAG, "ToSendData ============= " + mToSendDBIndex);
    	// mToSendDBIndex is the target's DB index as set by ToSend. Zero or a negative value
    	// sends nothing.
    	if(mToSendDBIndex>0)
    	{
    		int i;
        	for(i = 1;i<8;i++)
        	{
        		if(PlayerInfoList[i].mPlayerDBIdex == mToSendDBIndex)
        			break;
        	}
        	
        	// When i reaches 8, no peer has that DB index and the buffer is dropped. Either way
        	// the target is reset, so each ToSend covers at most one ToSendData call.
        	if(i<8)
        	{
	        	jM.jLOG(TAG, "ToSendData ============= " + PlayerInfoList[i].mPlayerID);
	        	
	        	if(PlayerInfoList[i].mPlayerID!=null)
	        	{
	        		Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(), null, buf, mRoomId,
	        				PlayerInfoList[i].mPlayerID);
	        		
	        		jM.jLOG(TAG, "ToSendData ============= " + PlayerInfoList[i].mPlayerID);
	        	}
        	}
        	mToSendDBIndex =0;
    	}
    }
    
    public void ToSend(int DBIndex)
    {
    		jM.jLOG(TAG, "ToSend ============= " + DBIndex);
    		mToSendDBIndex = DBIndex;
    }
    
    /**
     * Returns the oldest queued non-'S' message, first in first out. It returns null when the
     * queue is empty or a message is being handled.
     */
    public byte[]  ReceiveData()
    {
    	byte[] buf= null;
    	if((ReceiveData.size()>0)&&(mbCheckReceive==false))
    	{	
    		jM.jLOG(TAG, "ReceiveData count ========== " + ReceiveData.size());
    		buf = ReceiveData.get(0);
    		ReceiveData.remove(0);
    	}
    	return buf;
    }
    
    public void FriendInvite()
    {
    	// launch the intent to show the supported select players UI
    	m_MainActivity.ShowProgressDialog();
    	
        // select between 1 and 3 opponents.
        final int MIN_OPPONENTS = 1, MAX_OPPONENTS = 3;
        Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(mHelper.getApiClient(),
         MIN_OPPONENTS, MAX_OPPONENTS);
        m_MainActivity.startActivityForResult(intent, RC_SELECT_PLAYERS); 
    	

    	jM.jLOG(TAG, "FriendInvite() ============= ");
    }
    
    public void Quickmatch(int val)
    {
    	m_MainActivity.ShowProgressDialog();
        startQuickGame(val);
    }
    
    public void InviteBox()
    {
    	m_MainActivity.ShowProgressDialog();
    	
        Intent intent = Games.Invitations.getInvitationInboxIntent(mHelper.getApiClient());
        m_MainActivity.startActivityForResult(intent, RC_INVITATION_INBOX);
        jM.jLOG(TAG, "InviteBox() ============= ");
        mNewInvite = false;
    }
    
    public boolean NewInviteCheck()
    {
    	
    	return mNewInvite;
    }
    
    //////////////////Leaderboards 작업용//////////////    
    public void GooglePlusLogin()//구글 플러스 로그인
    {
        mHelper.beginUserInitiatedSignIn();
        
    }
    
    public void  GooglePlusLogOut()//구글 플러스 로그아웃
    {
        mHelper.signOut();
    }
    
    public boolean isGooglePulsSignedIn()//구글 플러스 로그인 상태 체크
    {
        return mHelper.isSignedIn();
    }

    public void ShowLeaderboards()
    {
    	jM.jLOG(TAG, "ShowLeaderboards == " + isGooglePulsSignedIn());
        if (isGooglePulsSignedIn())
        {
            // Request codes 100 and 101 are not handled in onActivityResult's switch.
            m_MainActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), 100);
        }
        else
        {
            GooglePlusLogin();
        }
    }
    
    public void setLeaderBoardsPoint(String leaderboardID)
    {
    	// The argument is "leaderboardId/score"; for example "board/150" submits 150 to "board".
    	// It is parsed before the sign-in check, so input without a '/' or a number throws even
    	// when signed out.
    	String parts[] = leaderboardID.split("/");
      	int iPoint = Integer.parseInt(parts[1]);
    	
    	if(isGooglePulsSignedIn()==true)
    	{
    		Games.Leaderboards.submitScore(mHelper.getApiClient(), parts[0], iPoint);
    	}
    	jM.jLOG(TAG, "setLeaderboardsPoint(int iPoint ,int iPoint2) ===" + leaderboardID);
    }

    public void ShowAchievement()
    {
    	jM.jLOG(TAG, "ShowAchievement == " + isGooglePulsSignedIn());
        if (isGooglePulsSignedIn())
        {
            m_MainActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), 101);
        }
        else
        {
            GooglePlusLogin();
        }
    }
    
    public void setAchievementUnLock(String achievementID)
    {
    	if(isGooglePulsSignedIn()==true)
    	{
    		Games.Achievements.unlock(mHelper.getApiClient(), achievementID);
  
    	}
    }

    public void setAchievementCount(String achievementID)
    {
    	if(isGooglePulsSignedIn()==true)
    	{

    		// The argument is "achievementId/steps"; the part before '/' is unlocked and incremented
    		// by the parsed step count.
    		String parts[] = achievementID.split("/");
        	int iPoint = Integer.parseInt(parts[1]);
        	Games.Achievements.unlock(mHelper.getApiClient(),parts[0]);
        	Games.Achievements.incrementImmediate(mHelper.getApiClient(), parts[0], iPoint);
        	jM.jLOG(TAG, "setLeaderboardsPoint(int iPoint ,int iPoint2) ===" + achievementID);
    	}
    }
    //////////////////Leaderboards 작업용 종료//////////////
    //////////////////호스트 설정 부분 시작//////////////    
    public void setMyDBIdex(int DBIndex)
    {
    	
    	// Zero is the free-slot marker in PlayerInfoList, so only positive indices are stored.
    	if (DBIndex>0)
    	{
    		mMyDBIdex = DBIndex;
    		PlayerInfoList[0].mPlayerDBIdex = DBIndex;
    	}
    }
    
    public void setMemory(int iMemory)
    {
        mMyMemory = iMemory;
        PlayerInfoList[0].mMemory = iMemory;

    }
    
    public void SetUserLevel(int ilevel)
    {
    	mMyLevel = ilevel;
    }
    
    
    @Override
    public void onSignInFailed()
    {
    	
    }
    @Override
    public void onSignInSucceeded()
    {
    	// Incoming invitations are reported only after sign-in registers this listener.
    	Games.Invitations.registerInvitationListener(mHelper.getApiClient(), this);
    	
        // get invitation from bundle
        if (mHelper.getInvitationId() != null) {
            acceptInviteToRoom(mHelper.getInvitationId());
        }
        
    }
    
    /**
     * A positive val asks for exactly 3 opponents, and any other value asks for exactly 1.
     */
    void startQuickGame(int val) 
    {
        // quick-start a game with 3 random opponents, or 1 when val is not positive
        int minOpponents = 1, maxOpponents = 3;
        if(val>0)
        {
            minOpponents = 3;
        }
        else
        {
            maxOpponents = 1;
        }
        
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minOpponents,
                maxOpponents, 0);
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        // The level is used as the match variant only when positive. Auto-matching pairs only
        // players who share the same variant.
        if(mMyLevel>0)
        {
        	rtmConfigBuilder.setVariant(mMyLevel);            
        }
        // Game variables are reset before the room request, so callbacks for the new room start
        // from fresh scores.
        resetGameVars();
        Games.RealTimeMultiplayer.create(mHelper.getApiClient(), rtmConfigBuilder.build());
    }
    
   
    
    private void handleSelectPlayersResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            return;
        }
        // get the invitee list
        ArrayList<String> invitees = data
                .getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

        // get auto-match criteria
        Bundle autoMatchCriteria = null;
        int minAutoMatchPlayers = data.getIntExtra(
                Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
        int maxAutoMatchPlayers = data.getIntExtra(
                Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
        // Auto-match slots are added only when the player picked at least one; otherwise the room
        // holds just the invitees.
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                            minAutoMatchPlayers, maxAutoMatchPlayers, 0);
        } else {
            autoMatchCriteria = null;
        }

        // create the room
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.addPlayersToInvite(invitees);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        if (autoMatchCriteria != null) {
            rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }
        resetGameVars();
        Games.RealTimeMultiplayer.create(mHelper.getApiClient(),
                rtmConfigBuilder.build());
    }
    
    // Handle the result of the invitation inbox UI, where the player can pick
    // an invitation
    // to accept. We react by accepting the selected invitation, if any.
    private void handleInvitationInboxResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            jM.jLOG(TAG, "handleInvitationInboxResult===== ");
            return;
        }

 
        // The accepted invitation comes back as a parcelable extra in the result intent.
        Invitation inv = data.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);

        // accept invitation
        acceptInviteToRoom(inv.getInvitationId());
    }
    
    
    // Accept the given invitation.
    void acceptInviteToRoom(String invId) {
        // accept the invitation
        jM.jLOG(TAG, "acceptInviteToRoom() ============= ");
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
        roomConfigBuilder.setInvitationIdToAccept(invId)
                .setMessageReceivedListener(this)
                .setRoomStatusUpdateListener(this);
        resetGameVars();
        Games.RealTimeMultiplayer.join(mHelper.getApiClient(), roomConfigBuilder.build());
    }
    
    // Leave the room.
    void leaveRoom() {
        // Setting mSecondsLeft to 0 stops any posted tick and makes scoreOnePoint ignore later
        // points.
        mSecondsLeft = 0;
        if (mRoomId != null) {
            Games.RealTimeMultiplayer.leave(mHelper.getApiClient(), this, mRoomId);
            mRoomId = null;
            jM.jLOG(TAG, "leaveRoom ================="+ mRoomId);
        }
        ReceiveData.clear();
        mMatchingCheck = false;
        HostIndex =0;
        // Only peer slots 1..7 are cleared. Slot 0 keeps our own DB index and memory for the next
        // room.
        for(int i= 1 ; i <8;i++)
        {
        	PlayerInfoList[i].mPlayerID = null;
        	PlayerInfoList[i].mPlayerDBIdex = 0;
        	PlayerInfoList[i].mMemory = 0;
        }
    }
    
    // Show the waiting room UI to track the progress of other players as they enter the
    // room and get connected.
    void showWaitingRoom(Room room) {
       jM.jLOG(TAG, "showWaitingRoom ================="+ room);     	
        m_MainActivity.HideProgressDialog();
        // reset the flag so the waiting room result is handled
        mWaitRoomDismissedFromCode = false;
        // The last argument is the minimum number of connected participants before the waiting
        // room lets the game start.
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(mHelper.getApiClient(), room, 2);
        // show waiting room UI
        m_MainActivity.startActivityForResult(i, RC_WAITING_ROOM);
    }
    
    // Dismiss the waiting room from code
    void dismissWaitingRoom() {
        jM.jLOG(TAG, "dismissWaitingRoom ================="); 
    	// dismiss the waiting room, if it's currently showing
    	m_MainActivity.HideProgressDialog();
        mWaitRoomDismissedFromCode = true;
        m_MainActivity.finishActivity(RC_WAITING_ROOM);
    }

    // Called when we receive an invitation to play a game. We react by showing a toast.
    @Override
    public void onInvitationReceived(Invitation invitation) {
    	mIncomingInvitationId = invitation.getInvitationId();
		jM.jLOG(TAG, "onInvitationReceived ===== ");
        Toast.makeText(
        		m_MainActivity,
        		invitation.getInviter().getDisplayName() + " Invites you to a multiplayer match.",
        		Toast.LENGTH_SHORT).show();
		// The flag stays set until InviteBox opens the inbox.
		mNewInvite=true;
        
        
    }
    
    // Called when we are notified that an invitation was withdrawn.
    @Override
    public void onInvitationRemoved(String invitationId) {
        // Only the invitation we last stored is forgotten. Other withdrawn IDs are ignored.
        if (mIncomingInvitationId != null && mIncomingInvitationId.equals(invitationId)) 
        {
        	mIncomingInvitationId = null;
        }
    }
    
    // Called when room has been created
    @Override
    public void onRoomCreated(int statusCode, Room room) {
        if (statusCode != GamesStatusCodes.STATUS_OK) 
        {
            return;
        }
        jM.jLOG(TAG, "onRoomCreated ============= "); 
        // show the waiting room UI
        showWaitingRoom(room);
    }
    
    @Override
    public void onRoomConnected(int statusCode, Room room) {
        if (statusCode != GamesStatusCodes.STATUS_OK) 
        {
            return;
        }
        
        jM.jLOG(TAG, "onRoomConnected ============= "); 
        updateRoom(room);
    }
    
    // Called when room is fully connected.
    @Override
    public void onConnectedToRoom(Room room) {
        jM.jLOG(TAG, "onConnectedToRoom ================="); 
        //get participants and my ID:
    	m_MainActivity.HideProgressDialog();
        mRoomId = room.getRoomId();
        mParticipants = room.getParticipants();
        mMyId = room.getParticipantId(Games.Players.getCurrentPlayerId(mHelper.getApiClient()));
        // Peer slots are cleared on every new connection so stale 'S' data from an earlier room
        // cannot count toward the host check.
        for(int i= 1 ; i <8;i++)
        {
        	PlayerInfoList[i].mPlayerID = null;
        	PlayerInfoList[i].mPlayerDBIdex = 0;
        	PlayerInfoList[i].mMemory = 0;
        }
        
    	// Slot 0 gets our participant ID here. Its DB index and memory come from setMyDBIdex and
    	// setMemory.
    	PlayerInfoList[0].mPlayerID = mMyId;
    	jM.jLOG(TAG, "onConnectedToRoom ============= " + PlayerInfoList[0].mMemory);
    }
    
    // Called when we get disconnected from the room.
    @Override
    public void onDisconnectedFromRoom(Room room) {
        // mRoomId is cleared first, so leaveRoom skips the leave call for a room we are already
        // out of but still resets local state.
        mRoomId = null;
        jM.jLOG(TAG, "onDisconnectedFromRoom ============= "); 
        leaveRoom();
        m_MainActivity.HideProgressDialog();
    }
    
    // Called when room has been left.
    @Override
    public void onLeftRoom(int statusCode, String roomId) {
    	// Runs after every leave, whatever the status code.
    	mHelper.reconnectClient();
        jM.jLOG(TAG, "onLeftRoom ============= " + roomId); 
    }
    
    // Called when some peer declines the invitation to join the room.
    @Override
    public void onPeerDeclined(Room room, List<String> participantIds) {
        updateRoom(room);
        jM.jLOG(TAG, "onPeerDeclined ============= ");
    }

    // Called when some peer has been invited to the room
    @Override
    public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
        updateRoom(room);
        jM.jLOG(TAG, "onPeerInvitedToRoom ============= ");
    }

    // Called when some peer has joined the room
    @Override
    public void onPeerJoined(Room room, List<String> participantIds) {
        updateRoom(room);
        jM.jLOG(TAG, "onPeerJoined ============= ");
    }

    // Called when some peer has left the room
    @Override
    public void onPeerLeft(Room room, List<String> peersWhoLeft) {
        updateRoom(room);
        jM.jLOG(TAG, "onPeerLeft ============= ");
    }

    // Called when room has joined.
    @Override
    public void onJoinedRoom(int statusCode, Room room) 
    {
        if (statusCode != GamesStatusCodes.STATUS_OK)
        {
            return;
        }
 
    	jM.jLOG(TAG, "onJoinedRoom ============= "+room);
    	
        showWaitingRoom(room);
        m_MainActivity.HideProgressDialog();
    }

    @Override
    public void onRoomAutoMatching(Room room) {
        // update the current room since we are in the process of matching now.
        updateRoom(room);
        
        jM.jLOG(TAG, "onRoomAutoMatching ============= ");
    }

    @Override
    public void onRoomConnecting(Room room) {
        updateRoom(room);
        jM.jLOG(TAG, "onRoomConnecting ============= ");
    }


    // Called when peers (re)connect to the room.
	@Override
	public void onPeersConnected(Room room, List<String> participantIds) {
		updateRoom(room);
		jM.jLOG(TAG, "onPeersConnected ============= ");
	}

    // Called when peers disconnect from the room.
	@Override
	public void onPeersDisconnected(Room room, List<String> peers) {
		updateRoom(room);
		
		jM.jLOG(TAG, "onPeersDisconnected ============= ");
	}

    // Called when the P2P connection to a peer is lost.
	@Override
	public void onP2PDisconnected(String participantId) {
       
		jM.jLOG(TAG, "onP2PDisconnected ============= " + participantId);
	}
	
    // Called when a P2P connection to a peer is established.
    @Override
    public void onP2PConnected(String participantId) {
    	jM.jLOG(TAG, "onP2PConnected ============= " + participantId);
    }

    // Refreshes the participant list whenever information about the room changes.
    void updateRoom(Room room) {
        // Each room update replaces the participant list that the send loops iterate.
        mParticipants = room.getParticipants();
        m_MainActivity.HideProgressDialog();
    }
    
    ///////////////// Game 용 소스
    
    // Players' scores (not including our own).
    Map<String, Integer> mParticipantScore = new HashMap<String, Integer>();
    
    // Participants who sent us their final score.
    Set<String> mFinishedParticipants = new HashSet<String>();
    
    // Seconds left in the game, if a game is in progress.
    int mSecondsLeft = -1; // will be > 0 if a game is active.
    
    // Our score for the current game.
    int mScore = 0;
    
    // Reset game variables in preparation for a new game.
    void resetGameVars() 
    {
        // mSecondsLeft stays positive only while a game is running.
        mSecondsLeft = GAME_DURATION;
        mScore = 0;
        mParticipantScore.clear();
        mFinishedParticipants.clear();
        jM.jLOG(TAG, "resetGameVars ============= ");
    }
    
    // Start the gameplay phase of the game.
    void startGame(boolean multiplayer) {
        mMultiplayer = multiplayer;

        // run the gameTick() method every second until the game ends.
        final Handler h = new Handler();
        broadcastScore(false);
        // A tick is posted each second; the ticks stop once the game has ended.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSecondsLeft <= 0) return;
                gameTick();
                h.postDelayed(this, 1000);
            }
        }, 1000);
    }
    
    // Game tick -- update countdown, check if game ended.
    void gameTick() {
        if (mSecondsLeft > 0)
            --mSecondsLeft;

        // Once the countdown reaches 0, the final score goes out.
        if (mSecondsLeft <= 0) 
        {
        	broadcastScore(true);
        }
    }
    
    // indicates the player scored one point
    void scoreOnePoint() {
        // Points scored after the countdown ends, or outside a game, are ignored.
        if (mSecondsLeft <= 0)
            return; // too late!
        ++mScore;
        broadcastScore(false);
    }
    
    // 'S' messages carry a peer's DB index and memory; everything else is queued for ReceiveData().
    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm) 
    {
        // While this flag is set, ReceiveData() returns null instead of polling the queue. Every
        // exit from the buffer branch clears it again.
        mbCheckReceive = true;
        byte[] buf = rtm.getMessageData();
        String sender = rtm.getSenderParticipantId();
        if (buf != null) 
        {
        	
            if(buf.length>0 && buf[0]=='S')
            {
            	// An 'S' message is 'S', the length of the index digits, the length of the memory
            	// digits, then both numbers as decimal text. Bytes are signed, so negative lengths
            	// are rejected, and the two lengths plus the 3-byte header must fit in the buffer.
            	if(buf.length<3 || buf[1]<0 || buf[2]<0 || buf[1]+buf[2]+3>buf.length)
            	{
            		mbCheckReceive = false;
            		return;
            	}
            	// For index 123 and memory 2048, the buffer is
            	// 'S',3,4,'1','2','3','2','0','4','8', 10 bytes in all. So bIndex takes bytes 3..5
            	// and bMemory takes bytes 6..9.
            	byte[] bIndex = new byte[buf[1]];
            	byte[] bMemory = new byte[buf[2]];
            	
            	System.arraycopy(buf, 3,bIndex,0,bIndex.length);
            	System.arraycopy(buf, bIndex.length+3,bMemory,0,bMemory.length);
            	
            	int iIndex;
            	int iMemory;
            	try
            	{
            		iIndex = Integer.parseInt(new String(bIndex));
            		iMemory = Integer.parseInt(new String(bMemory));
            	}
            	catch(NumberFormatException e)
            	{
            		mbCheckReceive = false;
            		return;
            	}
            	
            	// Slot 0 is our own player, and slots 1..7 are peers; a DB index of 0 marks a free
            	// slot. A repeated 'S' is not matched by sender ID, so it fills the next free
            	// slot. An index of 0 leaves the slot free, and if no slot is free the data is
            	// dropped.
            	for(int i= 1 ; i <8;i++)
                {
                	if(PlayerInfoList[i].mPlayerDBIdex==0)
                	{
                		PlayerInfoList[i].mPlayerDBIdex = iIndex;
                		PlayerInfoList[i].mMemory = iMemory;
                		PlayerInfoList[i].mPlayerID = sender; 
                		jM.jLOG(TAG, "onRealTimeMessageReceived SSSSS mPlayerDBIdex = " + PlayerInfoList[i].mPlayerDBIdex);
                		jM.jLOG(TAG, "onRealTimeMessageReceived SSSSS mPlayerID = "  + PlayerInfoList[i].mPlayerID);
                		jM.jLOG(TAG, "onRealTimeMessageReceived SSSSS  mMemory= " + PlayerInfoList[i].mMemory);
                		
                		break;
                	}
                }
                // This counts filled slots, including our own slot 0. It only reaches the
                // participant count once setMyDBIdex has stored a positive index and every peer's
                // 'S' has arrived.
                int iFilledSlots = 0;
                for(int i= 0 ; i <8;i++)
                {
                	if(PlayerInfoList[i].mPlayerDBIdex!=0)
                	{
                		iFilledSlots++;
                	}
                }

                // mParticipants includes us, so 4 participants means 3 peer slots plus slot 0. The
                // host is chosen once, when the last missing peer reports.
                if(iFilledSlots==mParticipants.size())
                {
                	CheckHostState();           	
                }
            }
            else
            {            	
            	ReceiveData.add(buf);
            	
             	jM.jLOG(TAG, "onRealTimeMessageReceived size = " + ReceiveData.size());
            }
            
            mbCheckReceive = false;
        }
    }
    
    void broadcastScore(boolean finalScore) 
    {
        if (!mMultiplayer)
            return; // playing single-player mode
        // First byte in message indicates whether it's a final score or not
        mMsgBuf[0] = (byte) (finalScore ? 'F' : 'U');

        // Second byte carries the score
        mMsgBuf[1] = (byte) mScore;

        for (Participant p : mParticipants) 
        {
            if (p.getParticipantId().equals(mMyId))
                continue; // don't send to self

            if (p.getStatus() != Participant.STATUS_JOINED)
                continue;
         	
            // Only the final score must arrive, so it alone uses the reliable channel.
            if (finalScore) 
            {
                // final score notification must be sent via reliable message
                Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(), null, mMsgBuf,
                        mRoomId, p.getParticipantId());
            } 
            else
            {
                // it's an interim score notification, so we can use unreliable
                Games.RealTimeMultiplayer.sendUnreliableMessage(mHelper.getApiClient(), mMsgBuf, mRoomId,
                        p.getParticipantId());
            }
        }
    }
    void broadcastMemory()
    {
    }
    
    /**
     * Sends our DB index and memory to every joined peer in the 'S' format parsed in
     * onRealTimeMessageReceived. It uses the reliable channel so every peer can complete its slot
     * count.
     */
    void broadcastDBIndex()
    {
    	byte[] buf = new byte[3];
    	
    	buf[0] = 'S';
		byte[] bIndex= String.valueOf(mMyDBIdex).getBytes();
		buf[1] = (byte) bIndex.length;
		byte[] bMemory= String.valueOf(mMyMemory).getBytes();
		buf[2] = (byte) bMemory.length;
		
    	byte[] SendData;
    	
    	// The total length is the 3-byte header plus both digit strings. Lengths are stored in
    	// single bytes, so the receiver's check needs each string to stay at 127 bytes or fewer.
    	SendData = new byte[buf[1]+buf[2]+buf.length];
    	
    	jM.jLOG(TAG, "broadcastDBIndex = " + buf[1] + " = " + buf[2]);
    	jM.jLOG(TAG, "broadcastDBIndex SendData = " + SendData.length);
    	
        System.arraycopy(buf, 0, SendData, 0, buf.length);
        jM.jLOG(TAG, "System.arraycopy(buf, 0, SendData, 0, buf.length)");		
        System.arraycopy(bIndex, 0, SendData, buf.length, bIndex.length);
        jM.jLOG(TAG, "System.arraycopy(bIndex, buf.length, SendData, 0, bIndex.length);");
        System.arraycopy(bMemory, 0, SendData, buf.length+bIndex.length, bMemory.length);
        jM.jLOG(TAG, "System.arraycopy(bMemory, buf.length + bIndex.length, SendData, 0, bMemory.length)");
        
        for (Participant p : mParticipants) 
        {
            if (p.getParticipantId().equals(mMyId))
                continue; // don't send to self

            if (p.getStatus() != Participant.STATUS_JOINED)
                continue;

            Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(), null,SendData, mRoomId,
            		p.getParticipantId());
        }
    }
    
    // The host is the player with the most memory; ties go to the higher DB index.
    void CheckHostState()
    {
    	int iIndex=0;
    	int iMemory=0;
    	
    	for(int i= 0 ; i <8;i++)
    	{
    		if(PlayerInfoList[i].mPlayerDBIdex!=0)
    		{
        		jM.jLOG(TAG, "mPlayerDBIdex " + PlayerInfoList[i].mPlayerDBIdex);
        		jM.jLOG(TAG, "PlayerInfoList[i].mMemory " +  PlayerInfoList[i].mMemory + " = iMemory " + iMemory);
        		
    			if(PlayerInfoList[i].mMemory>iMemory)
    			{
		    			iIndex = PlayerInfoList[i].mPlayerDBIdex;
		    			iMemory = PlayerInfoList[i].mMemory;
    			}
    			else if(PlayerInfoList[i].mMemory == iMemory)
    			{
		    	    if(PlayerInfoList[i].mPlayerDBIdex>iIndex)
		    	    {
		    	    		iIndex = PlayerInfoList[i].mPlayerDBIdex;
		    	    }
    			}
    		}
    		
    	}
    	
    	HostIndex = iIndex;
    	jM.jLOG(TAG, "CheckHostState ============= " + iIndex);
    }
}
