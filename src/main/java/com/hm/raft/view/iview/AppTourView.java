/*
 * One-method contract for leaving the tour, handing a Bundle of extras on to the landing page.
 */
package com.hm.raft.view.iview;

import android.os.Bundle;

public interface AppTourView {

    void navigateToLandingPage(Bundle extras);
}
