/*
 * Empty interface with an empty nested DataEndPoint class, implemented by ApiManager.
 */
package com.teltalin.gtdollar.core.net;

interface ApiConfig {

    class DataEndPoint {
    }
}
