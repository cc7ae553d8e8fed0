package com.example.jniexample;

// One player slot of the host choice: slot 0 is our own player, slots 1..7 are peers.
class PlayerInfo {
    String mPlayerID = null;
    int mPlayerDBIdex = 0;
    int mMemory = 0;
}
