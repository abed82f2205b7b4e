/*
 * Keeps one shared socket.io client and turns each named server event into an event-bus post.
 * getInstance returns the shared object. bindActivity stores a Context and registers a handler for
 * a fixed set of event names, creating the socket on the first call. Each data handler logs its
 * first argument, parses it as a JSON object and posts a SocketStateEvent, SocketMsgEvent or
 * SocketGiftEvent carrying one of the int codes below, while connection changes post a code with
 * no payload. sendMessage and the clear methods need an earlier bindActivity, and distroySocket
 * tears the socket down so that the next bind starts fresh.
 */
package com.lanletia.xiutv.api;

import android.content.Context;
import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import com.shenglian.utils.common.ToastUtils;
import com.lanletia.xiutv.event.SocketGiftEvent;
import com.lanletia.xiutv.event.SocketMsgEvent;
import com.lanletia.xiutv.event.SocketStateEvent;
import com.lanletia.xiutv.utils.Constants;
import com.lanletia.xiutv.utils.EventBusUtils;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketUtils {
    /**
     * Created lazily by getInstance and never cleared, so after distroySocket the same object is
     * rebound by the next bindActivity.
     */
    private static SocketUtils mSocketUtils;

    /**
     * Set by bindActivity and set to null by distroySocket. sendMessage hands it to ToastUtils
     * both for the network check and for the toast.
     */
    private Context context;

    /**
     * Created in initSocket on the first bind and reset to null only in distroySocket. clearListen
     * and clearAllListen use it directly, so they expect bindActivity to have run.
     */
    private Socket mSocket;

    /**
     * Codes carried in the posted events so subscribers can tell which server event arrived. Each
     * event name registered in initSocket posts exactly one code. The exceptions are connect_error
     * and connect_timeout, which both post CONNECTERROR.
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
     * Posts CONNECT with no payload and ignores args.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            EventBusUtils.getInstance().post(new SocketStateEvent(CONNECT));
        }
    };

    /**
     * Posts DISCONNECT with no payload and ignores args.
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            EventBusUtils.getInstance().post(new SocketStateEvent(DISCONNECT));
        }
    };

    /**
     * Registered for both connect_error and connect_timeout, so subscribers get the same
     * CONNECTERROR code for either and cannot tell them apart.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            EventBusUtils.getInstance().post(new SocketStateEvent(CONNECTERROR));
        }
    };

    /**
     * Every data handler below follows the same steps: log args[0], re-parse its toString() as a
     * JSON object, and post the result with the handler's own code. Going through toString()
     * accepts either a String payload or a JSONObject payload. A payload that is not a JSON
     * object, such as a JSON array or plain text, throws JSONException, which is printed; nothing
     * is posted for that event.
     */
    private Emitter.Listener JoinLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Logging happens before parsing, so payloads that fail to parse still appear in the
            // log under the tag SocketUtils.
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    // Join replies are posted as SocketStateEvent with code JOINLINSENER (1016)
                    // and the parsed object as payload.
                    EventBusUtils.getInstance().post(new SocketStateEvent(JOINLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private Emitter.Listener JoinBroadcastLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    // Same steps as Join, but tagged JOINBROADCASTLINSENER (1014) so subscribers
                    // can separate it from the Join reply.
                    EventBusUtils.getInstance().post(new SocketStateEvent(JOINBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener AdminListLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The "--live:a" prefix, and "--live:b" in the black-list handler, mark these two
            // payloads in the log; every other handler logs "--live:".
            Log.i("SocketUtils", "--live:a" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketStateEvent(ADMINLISTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener BlackListLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Posts BLACKLISTLINSENER (1028), which is a different code from the BlackSetBroadcast
            // handler's BLACKSETBROADCAST (1004).
            Log.i("SocketUtils", "--live:b" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketStateEvent(BLACKLISTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener UserListLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketStateEvent(USERLISTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Chat messages are posted as SocketMsgEvent rather than SocketStateEvent. MESSAGELINSENER and
     * MESSAGEBROADCASTLINSENER are the only two codes sent with that class.
     */
    private Emitter.Listener MessageLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketMsgEvent(MESSAGELINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener MessageBroadcastLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketMsgEvent(MESSAGEBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Posts LIVELINSENER (1003) inside a SocketStateEvent. Its broadcast counterpart below uses
     * LIVEBROADCASTLINSENER (1020).
     */
    private Emitter.Listener LiveLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketStateEvent(LIVELINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener LiveBroadcastLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketStateEvent(LIVEBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener GuardianLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketStateEvent(GUARDIANLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener GuardianBroadcastLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketStateEvent(GUARDIANBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Posts GUARDIANLISTLINSENER (1026), a separate code from the Guardian (1022) and
     * GuardianBroadcast (1023) handlers above.
     */
    private Emitter.Listener GuardianListLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketStateEvent(GUARDIANLISTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Gift events and the three Pomelo handlers below post SocketGiftEvent. GIFTLINSENER,
     * GIFTBROADCASTLINSENER, POMELOGETLINSENER, POMELOPRESENTLINSENER and
     * POMELOPRESENTBROADCASTLINSENER are the five codes carried by that class.
     */
    private Emitter.Listener GiftLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketGiftEvent(GIFTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener GiftBroadcastLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketGiftEvent(GIFTBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Although named differently, this handler goes through the same SocketGiftEvent path as the
     * gift handlers, with code POMELOGETLINSENER (1007).
     */
    private Emitter.Listener PomeloGetLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketGiftEvent(POMELOGETLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private Emitter.Listener PomeloPresentLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketGiftEvent(POMELOPRESENTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private Emitter.Listener PomeloPresentBroadcastLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketGiftEvent(POMELOPRESENTBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * PondBroadcast, RunwayBroadcast, Horn, HornBroadcast and OutBroadcast below all go back to
     * SocketStateEvent, each with its own code.
     */
    private Emitter.Listener PondBroadcastLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketStateEvent(PONDBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private Emitter.Listener RunwayBroadcastLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketStateEvent(RUNWAYBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private Emitter.Listener HornLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketStateEvent(HORNLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private Emitter.Listener HornBroadcastLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketStateEvent(HORNBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private Emitter.Listener OutBroadcastLinsener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketStateEvent(OUTBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Registered under "UserLevelBroadcast" and posts USERLEVElBROADCASTLINSENER (1006). The
     * constant's odd casing must be kept wherever it is referenced.
     */
    private Emitter.Listener UserLevelBroadcast = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketStateEvent(USERLEVElBROADCASTLINSENER, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Posts BLACKSETBROADCAST (1004).
     */
    private Emitter.Listener BlackSetBroadcast = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketStateEvent(BLACKSETBROADCAST, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Posts WARNINGSETBROADCAST (1029).
     */
    private Emitter.Listener WarningSetBroadcast = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("SocketUtils", "--live:" + args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                if (jsonObject != null) {
                    EventBusUtils.getInstance().post(new SocketStateEvent(WARNINGSETBROADCAST, jsonObject));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private SocketUtils() {

    }

    /**
     * Creates the object on the first call and returns the same one on every later call.
     */
    public static SocketUtils getInstance() {
        if (mSocketUtils == null)
            mSocketUtils = new SocketUtils();
        return mSocketUtils;
    }

    /**
     * Stores the Context used by sendMessage and then registers the handlers. It does not connect:
     * the first sendMessage call starts the connection. Calling it again with another Context
     * replaces the stored one and re-registers the handlers on the existing socket.
     */
    public void bindActivity(Context context) {
        this.context = context;
        initSocket();
    }

    private void initSocket(){
        // mSocket is created only when it is null. A repeat call after an earlier bind keeps the
        // same mSocket, so its handlers are taken off first and each event keeps one handler.
        if(mSocket ==null) {
            try {
                // IO.socket only builds the client for Constants.SOCKET_URL. No connection is
                // opened until connect() is called in sendMessage.
                mSocket = IO.socket(Constants.SOCKET_URL);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        mSocket.off();

        // connect, disconnect, connect_error and connect_timeout are the client's own connection
        // events. Their handlers post state codes that carry no JSON.
        mSocket.on("connect",onConnect);
        mSocket.on("disconnect",onDisconnect);
        mSocket.on("connect_error",onConnectError);
        mSocket.on("connect_timeout",onConnectError);

        // The names from here on are server-defined events. Each must match the name the server
        // emits exactly, including case, or its handler never fires.
        mSocket.on("Join",JoinLinsener);
        mSocket.on("JoinBroadcast",JoinBroadcastLinsener);
        mSocket.on("AdminList",AdminListLinsener);
        mSocket.on("BlackList",BlackListLinsener);
        mSocket.on("UserList",UserListLinsener);
        mSocket.on("Message",MessageLinsener);
        mSocket.on("MessageBroadcast",MessageBroadcastLinsener);
        mSocket.on("Live",LiveLinsener);
        mSocket.on("LiveBroadcast",LiveBroadcastLinsener);
        mSocket.on("Guardian",GuardianLinsener);
        mSocket.on("GuardianBroadcast",GuardianBroadcastLinsener);
        mSocket.on("GuardianList",GuardianListLinsener);
        mSocket.on("Gift",GiftLinsener);
        mSocket.on("GiftBroadcast",GiftBroadcastLinsener);
        mSocket.on("PomeloGet",PomeloGetLinsener);
        mSocket.on("PomeloPresent",PomeloPresentLinsener);
        mSocket.on("PomeloPresentBroadcast",PomeloPresentBroadcastLinsener);
        mSocket.on("PondBroadcast",PondBroadcastLinsener);
        mSocket.on("RunwayBroadcast",RunwayBroadcastLinsener);
        mSocket.on("HornBroadcast",HornBroadcastLinsener);
        mSocket.on("Horn",HornLinsener);
        mSocket.on("OutBroadcast",OutBroadcastLinsener);
        mSocket.on("UserLevelBroadcast",UserLevelBroadcast);
        mSocket.on("BlackSetBroadcast",BlackSetBroadcast);
        mSocket.on("WarningSetBroadcast",WarningSetBroadcast);
    }

    /**
     * Emitter.off(event) removes every handler for that one name, including the one set in
     * initSocket. That event stops being posted until the next bindActivity registers it again.
     */
    public void clearListen(String event){
        mSocket.off(event);
    }

    /**
     * Disconnects and drops every handler but keeps the socket object. If sendMessage later
     * reconnects it without a new bindActivity, nothing arriving is posted, not even CONNECT.
     */
    public void clearAllListen(){
        mSocket.disconnect();
        mSocket.off();
    }

    /**
     * Full teardown: clearAllListen disconnects and unregisters, then the Context is dropped, the
     * client is closed and mSocket is set to null. The next bindActivity therefore builds a new
     * socket. When mSocket is already null it does nothing, so repeated calls are harmless.
     */
    public void distroySocket(){
        if(mSocket !=null){
            clearAllListen();
            context=null;
            mSocket.close();
            mSocket = null;
        }
    }

    /**
     * Does nothing until bindActivity has created the socket. When not connected, it starts
     * connecting and still emits straight away; the socket.io client buffers emits made before the
     * connection is up and sends them once it connects.
     */
    public void sendMessage(String event, Object... args){
        if(mSocket !=null){
            if(!mSocket.connected()){
                mSocket.connect();
            }
            // -1 means there is no network connection
            if(ToastUtils.getNetworkType(context)== -1&&!event.equalsIgnoreCase("Join")){
                ToastUtils.showToast(context,"网络状态不好,请重试...");
            }else {
                // args go through unchanged as the event's arguments. For example,
                // sendMessage("Message", json) emits "Message" with the single argument json.
                mSocket.emit(event,args);
            }
        }
    }
}
