package com.hm.raft.model.webservice;

/**
 * Receives progress, which Network's publishProgress computes as a 0–100 percentage.
 */
interface OnProgressUpdateListener {
    public void updateProgress(int progress);
}
