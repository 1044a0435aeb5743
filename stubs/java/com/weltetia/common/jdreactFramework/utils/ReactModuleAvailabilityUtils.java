// Stand-in for the host platform's React module registry
// (com.weltetia.common.jdreactFramework.utils.ReactModuleAvailabilityUtils): the host ships its modules, so
// every module counts as available; its view is the stand-in JDReactRootView.
package com.weltetia.common.jdreactFramework.utils;

public class ReactModuleAvailabilityUtils {

    public static boolean getModuleAvailability(String moduleName) {
        return true;
    }
}
