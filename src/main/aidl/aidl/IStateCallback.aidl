package aidl;

// Told by the VPN service whenever its state changes: 1 connecting, 2 connected, 4 disconnected.
oneway interface IStateCallback {
    void onStateChanged(int action, String message);
}
