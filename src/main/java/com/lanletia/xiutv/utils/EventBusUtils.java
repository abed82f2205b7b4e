/*
 * Lazily creates and hands out one shared EventBus, separate from the library's default instance.
 */
package com.lanletia.xiutv.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {
    private static EventBus eventBus;

    public static EventBus getInstance() {
        if(eventBus==null){
            eventBus =new EventBus();
        }
        return eventBus;
    }

}
