// Stand-in for com.applovin.mediation.adapter.MaxAdapter (AppLovin MAX SDK): what MAX calls on every adapter.
package com.applovin.mediation.adapter;

public interface MaxAdapter {
    void onDestroy();
}
