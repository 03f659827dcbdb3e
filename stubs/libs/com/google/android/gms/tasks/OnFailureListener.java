// Stand-in for Google Play services Tasks (not served with the Firebase stand-ins that use it).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
