/*
 * Keeps two line-based TCP connections to one server through Apache MINA: one for taxi
 * information, shared by the around-car and order requests, and one for GPS reports. Other
 * components send a broadcast with data and type extras; the receiver writes the data on the
 * matching session, or has createMina open a connection on a worker thread and send the data once
 * connected. Each connection's DataHandler URL-decodes incoming lines and rebroadcasts them with
 * their type. Close types drop a session, and onDestroy closes both sessions and disposes their
 * connectors.
 */
package com.garlerex.traffic.mobile.passenger.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.common.utils.BroadcastHelper;
import com.garlerex.traffic.mobile.passenger.common.utils.LoggerUtils;
import com.garlerex.traffic.mobile.passenger.util.Constants;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class MessageService extends Service {
    private String TAG = "MessageService";

    private IoSession reportGPSSession; // 上报GPS数据IoSession
    private IoSession taxiInforSession;

    private NioSocketConnector reportGPSConnector; // 各会话的连接器，换新连接或服务销毁时释放
    private NioSocketConnector taxiInforConnector;

    /**
     * One handler per connection, replaced whenever createMina runs for its type; its type field
     * labels the replies it rebroadcasts.
     */
    private DataHandler reportGPSHandler;
    private DataHandler taxiInforHandler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // 注册接收消息的广播
        IntentFilter filter = new IntentFilter();
        // The receiver listens for this action with the default category for the whole service
        // lifetime.
        filter.addAction("com.garlerex.traffic.mobile.passenger.service.sendMessage");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(sendMessage, filter);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // 解除注册接收消息广播
        unregisterReceiver(sendMessage);
        sendMessage = null;

        if (reportGPSSession != null) {
            reportGPSSession.close(true);
            reportGPSSession = null;
        }

        if (taxiInforSession != null) {
            taxiInforSession.close(true);
            taxiInforSession = null;
        }
        // Closing a session does not release its connector's I/O resources, so each connector is
        // disposed as well.
        if (reportGPSConnector != null) {
            reportGPSConnector.dispose();
        }
        if (taxiInforConnector != null) {
            taxiInforConnector.dispose();
        }

        super.onDestroy();
    }

    /**
     * 创建mina对象, 连上后发出 sendData
     */
    public void createMina(final String type, final String sendData) {

        // Connecting blocks until the attempt finishes, so it runs on its own thread and the
        // receiver does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int port = 0;


                // 配置发送数据的端口信息
                if (type.equals(Constants.MINA_TAXI_INFOR_AROUND_CAR) || type.equals(Constants.MINA_TAXI_INFOR_ORDER)) {
                    port = Integer.valueOf(getString(R.string.SERVER_QUERY_TAXI_NUMBER));
                    taxiInforHandler = new DataHandler(type);
                } else if (type.equals(Constants.MINA_REPORT_GPSDATA)) {
                    port = Integer.valueOf(getString(R.string.SERVER_PORT_REPORT_GPSDATA));
                    reportGPSHandler = new DataHandler(type);
                }

                NioSocketConnector connector = new NioSocketConnector();
                // TextLineCodecFactory frames each message as one text line, so written strings go
                // out line-terminated and each received line reaches messageReceived as one
                // String.
                connector.getFilterChain().addLast("codec",
                        new ProtocolCodecFilter(new TextLineCodecFactory()));
                connector.getFilterChain().addLast("logger", new LoggingFilter());
                // mina读取数据的Buffer
                connector.getSessionConfig().setReadBufferSize(1024);
                // Idle time is 10 seconds with both directions idle; sessionIdle ignores the
                // event, so idle sessions stay open.
                connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, 10);

                if (type.equals(Constants.MINA_TAXI_INFOR_AROUND_CAR) || type.equals(Constants.MINA_TAXI_INFOR_ORDER)) {
                    connector.setHandler(taxiInforHandler);
                } else if (type.equals(Constants.MINA_REPORT_GPSDATA)) {
                    connector.setHandler(reportGPSHandler);
                }

                // 创建Connection
                ConnectFuture future = connector.connect(new InetSocketAddress(getString(R.string.SERVER_HOSTNAME), port));

                // 等待连接创建完成
                future.awaitUninterruptibly();

                // Any exception from getSession or the write lands in the catch, which disposes
                // only this new connector.
                try {
                    if (type.equals(Constants.MINA_TAXI_INFOR_AROUND_CAR) || type.equals(Constants.MINA_TAXI_INFOR_ORDER)) {
                        taxiInforSession = future.getSession();
                        // After the session field is set, the previous connector of this type is
                        // disposed and replaced, so one connector per type stays open after
                        // reconnecting.
                        if (taxiInforConnector != null) {
                            taxiInforConnector.dispose();
                        }
                        taxiInforConnector = connector;
                    } else if (type.equals(Constants.MINA_REPORT_GPSDATA)) {
                        reportGPSSession = future.getSession();
                        if (reportGPSConnector != null) {
                            reportGPSConnector.dispose();
                        }
                        reportGPSConnector = connector;
                    }
                    // When the receiver found no session, this write is what delivers the data
                    // that triggered the connection.
                    if (!TextUtils.isEmpty(sendData)) {
                        future.getSession().write(sendData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    connector.dispose();
                }
            }
        }).start();
    }

    /**
     * 注册广播函数，用来接收发送信息
     */
    private BroadcastReceiver sendMessage = new BroadcastReceiver() {

        // A broadcast without a type extra makes the first equals throw, and the outer catch
        // prints it.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String sendData = intent.getStringExtra("data");
                String type = intent.getStringExtra("type");

                LoggerUtils.v(TAG, "type:" + type + " 发送消息:" + sendData);

                if (type.equals(Constants.MINA_TAXI_INFOR_AROUND_CAR) || type.equals(Constants.MINA_TAXI_INFOR_ORDER)) {
                    // 如果连接已经断开，重新连接
                    if (taxiInforSession == null || (taxiInforSession != null && !taxiInforSession.isConnected())) {
                        // createMina returns before the session exists; the new connection sends
                        // sendData itself.
                        createMina(type, sendData);
                    }

                    // Both taxi request types share one connection, so the handler's type follows
                    // the latest request: after an order request follows an around-car one, all
                    // later replies are broadcast with the order type.
                    if (taxiInforHandler != null) {
                        taxiInforHandler.setType(type);
                    }

                    // Writes only through a session already stored; right after a first request
                    // the field is still null, so nothing is written here.
                    if (taxiInforSession != null
                            && !TextUtils.isEmpty(sendData)) {
                        taxiInforSession.write(sendData);
                    }
                } else if (type.equals(Constants.MINA_REPORT_GPSDATA)) {
                    // 如果连接已经断开，重新连接
                    if (reportGPSSession == null || (reportGPSSession != null && !reportGPSSession.isConnected())) {
                        createMina(type, sendData);
                    }

                    if (reportGPSSession != null
                            && !TextUtils.isEmpty(sendData)) {
                        reportGPSSession.write(sendData);
                    }
                } else if (type.equals(Constants.MINA_TAXI_INFOR_CLOSE)) {
                    // Nulling the field makes the next taxi request reconnect; the connector stays
                    // until a new one replaces it or the service is destroyed.
                    taxiInforSession.close(true);
                    taxiInforSession = null;
                } else if (type.equals(Constants.MINA_REPORT_GPSDATA_CLOSE)) {
                    reportGPSSession.close(true);
                    reportGPSSession = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private class DataHandler extends IoHandlerAdapter {
        String type = "";

        public DataHandler(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        // 数据的处理
        @Override
        public void messageReceived(IoSession session, Object message)
                throws Exception {
            // Incoming lines are URL-encoded UTF-8; for example a+b%2Cc decodes to "a b,c".
            String result = URLDecoder.decode(message.toString(), "UTF-8");

            // Lines starting with welcome are dropped; every other line is rebroadcast with this
            // handler's current type so receivers can tell replies apart.
            if (!result.startsWith("welcome")) {
                Map<String, String> requestMap = new HashMap<>();
                requestMap.put("data", result);
                requestMap.put("type", type);

                BroadcastHelper.sendBroadCast(getBaseContext(), "com.garlerex.traffic.mobile.passenger.broadcast.ReceiveMessageBroadcastReceiver", requestMap);
            }
        }

        @Override
        public void sessionCreated(IoSession session) throws Exception {
        }

        @Override
        public void sessionOpened(IoSession session) throws Exception {
            LoggerUtils.v(TAG, "已连接到服务器");
        }

        @Override
        public void sessionClosed(IoSession session) throws Exception {
        }

        @Override
        public void sessionIdle(IoSession session, IdleStatus status)
                throws Exception {
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause)
                throws Exception {
        }

        @Override
        public void messageSent(IoSession session, Object message)
                throws Exception {
        }
    }
}
