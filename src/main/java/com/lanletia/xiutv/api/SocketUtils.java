package com.lanletia.xiutv.api;

import android.content.Context;
import android.util.Log;

import com.d.a.a.a_2;
import com.d.a.f.a.b_2;
import com.d.a.f.a.e;
import com.shenglian.utils.common.ToastUtils;
import com.lanletia.xiutv.event.SocketGiftEvent;
import com.lanletia.xiutv.event.SocketMsgEvent;
import com.lanletia.xiutv.event.SocketStateEvent;
import com.lanletia.xiutv.utils.EventBusUtils;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared holder for one socket instance. It turns each named server event into an event object
 * carrying one of the codes below. Handler objects are created once per SocketUtils, so reusing
 * them keeps the pairing between event names and codes fixed.
 */
public class SocketUtils {
    /**
     * Created lazily by getInstance. Every caller shares this one instance, and with it one
     * mSocket and one context.
     */
    private static SocketUtils mSocketUtils;

    /**
     * Used only by sendMessage, for the network check and the toast. It is set by bindActivity and
     * cleared by distroySocket. Because it lives in a static singleton, it keeps whatever Context
     * was passed in until distroySocket runs.
     */
    private Context context;

    private e mSocket;

    /**
     * Every event built in this class takes one of these codes as its first argument. They must
     * stay distinct, or subscribers could mistake one server event for another. CONNECT,
     * DISCONNECT and CONNECTERROR are sent without a JSON payload.
     */
    public static final int CONNECT = 1000,
            DISCONNECT = 1001,
            CONNECTERROR = 1002,
            LIVELINSENER = 1003,
            BLACKSETBROADCAST = 1004,
            USERLEVElBROADCASTLINSENER = 1006,
            POMELOGETLINSENER = 1007,
            POMELOPRESENTLINSENER = 1008,
            POMELOPRESENTBROADCASTLINSENER = 1009,
            GIFTLINSENER = 1010,
            GIFTBROADCASTLINSENER = 1011,
            MESSAGELINSENER = 1012,
            MESSAGEBROADCASTLINSENER = 1013,
            JOINBROADCASTLINSENER = 1014,
            USERLISTLINSENER = 1015,
            JOINLINSENER = 1016,
            OUTBROADCASTLINSENER = 1017,
            PONDBROADCASTLINSENER = 1018,
            RUNWAYBROADCASTLINSENER = 1019,
            LIVEBROADCASTLINSENER = 1020,
            GUARDIANLINSENER = 1022,
            GUARDIANBROADCASTLINSENER = 1023,
            HORNLINSENER = 1024,
            HORNBROADCASTLINSENER = 1025,
            GUARDIANLISTLINSENER = 1026,
            ADMINLISTLINSENER = 1027,
            BLACKLISTLINSENER = 1028,
            WARNINGSETBROADCAST = 1029;

    /**
     * Ignores args and sends only the CONNECT code.
     */
    private a_2.a_3 onConnect = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            EventBusUtils.getInstance().d(new SocketStateEvent(CONNECT));
        }
    };

    private a_2.a_3 onDisconnect = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            EventBusUtils.getInstance().d(new SocketStateEvent(DISCONNECT));
        }
    };

    /**
     * Ignores args. It is passed for both "connect_error" and "connect_timeout", so subscribers
     * see CONNECTERROR for either and cannot tell them apart.
     */
    private a_2.a_3 onConnectError = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            EventBusUtils.getInstance().d(new SocketStateEvent(CONNECTERROR));
        }
    };

    /**
     * The payload handlers below all follow this shape. They log args[0], parse its text as a JSON
     * object and send an event with their own code. Only the event class and the code differ
     * between them.
     */
    private a_2.a_3 JoinLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            // args[0] is read outside the try, so a call with no arguments throws from this
            // handler. A payload whose text is not a JSON object makes the JSONObject constructor
            // throw JSONException. That is printed, and no event is sent.
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(JOINLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private a_2.a_3 JoinBroadcastLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(JOINBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The "a" after "--live:" separates admin-list lines from the others in the log. The
     * black-list handler uses "b" the same way.
     */
    private a_2.a_3 AdminListLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:a" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(ADMINLISTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private a_2.a_3 BlackListLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:b" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(BLACKLISTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private a_2.a_3 UserListLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(USERLISTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Message and MessageBroadcast send SocketMsgEvent, not SocketStateEvent. A subscriber for
     * MESSAGELINSENER or MESSAGEBROADCASTLINSENER must listen for that class.
     */
    private a_2.a_3 MessageLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketMsgEvent(MESSAGELINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private a_2.a_3 MessageBroadcastLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketMsgEvent(MESSAGEBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private a_2.a_3 LiveLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(LIVELINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private a_2.a_3 LiveBroadcastLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(LIVEBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private a_2.a_3 GuardianLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(GUARDIANLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private a_2.a_3 GuardianBroadcastLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(GUARDIANBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private a_2.a_3 GuardianListLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(GUARDIANLISTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Gift and GiftBroadcast send SocketGiftEvent. So do the three Pomelo handlers below, so
     * subscribers for those codes must listen for SocketGiftEvent.
     */
    private a_2.a_3 GiftLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketGiftEvent(GIFTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private a_2.a_3 GiftBroadcastLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketGiftEvent(GIFTBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private a_2.a_3 PomeloGetLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketGiftEvent(POMELOGETLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private a_2.a_3 PomeloPresentLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketGiftEvent(POMELOPRESENTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private a_2.a_3 PomeloPresentBroadcastLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketGiftEvent(POMELOPRESENTBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private a_2.a_3 PondBroadcastLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(PONDBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private a_2.a_3 RunwayBroadcastLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(RUNWAYBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private a_2.a_3 HornLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(HORNLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private a_2.a_3 HornBroadcastLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(HORNBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private a_2.a_3 OutBroadcastLinsener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(OUTBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private a_2.a_3 UserLevelBroadcast = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(USERLEVElBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private a_2.a_3 BlackSetBroadcast = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(BLACKSETBROADCAST, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private a_2.a_3 WarningSetBroadcast = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().d(new SocketStateEvent(WARNINGSETBROADCAST, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private SocketUtils() {

    }

    /**
     * Not synchronized. The null check and the assignment are two separate steps.
     */
    public static SocketUtils getInstance() {
        if (mSocketUtils == null)
            mSocketUtils = new SocketUtils();
        return mSocketUtils;
    }

    /**
     * Stores the Context before initSocket, so that sendMessage has one to use. Calling this again
     * replaces the stored Context.
     */
    public void bindActivity(Context context) {
        this.context = context;
        initSocket();
    }

    private void initSocket(){
        // mSocket is created only when it is null. A repeat call after an earlier bind keeps the
        // same mSocket, while the lines below still run again with the same handler objects.
        if(mSocket ==null) {
            try {
                mSocket = b_2.a("https://socket.chat.example/room");
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        mSocket.a("connect",onConnect);
        mSocket.a("disconnect",onDisconnect);
        mSocket.a("connect_error",onConnectError);
        mSocket.a("connect_timeout",onConnectError);

        // Each event name is paired with the handler of the same name. The code sent for an event
        // is fixed inside that handler, not here, so renaming a string here does not change its
        // code.
        mSocket.a("Join",JoinLinsener);
        mSocket.a("JoinBroadcast",JoinBroadcastLinsener);
        mSocket.a("AdminList",AdminListLinsener);
        mSocket.a("BlackList",BlackListLinsener);
        mSocket.a("UserList",UserListLinsener);
        mSocket.a("Message",MessageLinsener);
        mSocket.a("MessageBroadcast",MessageBroadcastLinsener);
        mSocket.a("Live",LiveLinsener);
        mSocket.a("LiveBroadcast",LiveBroadcastLinsener);
        mSocket.a("Guardian",GuardianLinsener);
        mSocket.a("GuardianBroadcast",GuardianBroadcastLinsener);
        mSocket.a("GuardianList",GuardianListLinsener);
        mSocket.a("Gift",GiftLinsener);
        mSocket.a("GiftBroadcast",GiftBroadcastLinsener);
        mSocket.a("PomeloGet",PomeloGetLinsener);
        mSocket.a("PomeloPresent",PomeloPresentLinsener);
        mSocket.a("PomeloPresentBroadcast",PomeloPresentBroadcastLinsener);
        mSocket.a("PondBroadcast",PondBroadcastLinsener);
        mSocket.a("RunwayBroadcast",RunwayBroadcastLinsener);
        mSocket.a("HornBroadcast",HornBroadcastLinsener);
        mSocket.a("Horn",HornLinsener);
        mSocket.a("OutBroadcast",OutBroadcastLinsener);
        mSocket.a("UserLevelBroadcast",UserLevelBroadcast);
        mSocket.a("BlackSetBroadcast",BlackSetBroadcast);
        mSocket.a("WarningSetBroadcast",WarningSetBroadcast);
    }

    /**
     * Dereferences mSocket without a check. Call it only between bindActivity and distroySocket.
     */
    public void clearListen(String event){
        mSocket.a(event);
    }

    /**
     * Same precondition as clearListen: mSocket must be non-null.
     */
    public void clearAllListen(){
        mSocket.e();
        mSocket.a();
    }

    /**
     * Does nothing if mSocket is already null, so calling it twice is harmless.
     */
    public void distroySocket(){
        if(mSocket !=null){
            // Runs before mSocket is nulled, because clearAllListen dereferences mSocket.
            clearAllListen();
            context=null;
            mSocket.d();
            // With mSocket null, the next bindActivity goes through initSocket and creates a fresh
            // instance.
            mSocket = null;
        }
    }

    /**
     * Does nothing while mSocket is null, which is before bindActivity or after distroySocket. The
     * context is therefore only used while it is set.
     */
    public void sendMessage(String event, Object... args){
        if(mSocket !=null){
            if(!mSocket.g()){
                mSocket.c();
            }
            // -1 means there is no network connection
            if(ToastUtils.getNetworkType(context)== -1&&!event.equalsIgnoreCase("Join")){
                // Without a network, every event except "Join" is dropped after this toast and is
                // not queued. The comparison is case-insensitive, so "join" also gets through.
                ToastUtils.showToast(context,"网络状态不好,请重试...");
            }else {
                mSocket.a(event,args);
            }
        }
    }
}
