/*
 * Removes a finished task from its engine's tag map, so later lookups by that tag find nothing.
 */
package com.transsion.http;

import com.transsion.http.download.DownListener;

class EngineDownListener implements DownListener{
    final DownloadEngineEx engine;
    EngineDownListener(DownloadEngineEx engine) {
        this.engine = engine;
    }

    @Override
    public void onFinish(Object tag) {
        engine.tasks.remove(tag);
    }
}
