// Stand-in for ironSource's IntegrationHelper: nothing to validate here.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
    }
}
