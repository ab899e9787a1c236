package com.ixnodor.agent.app.mobile.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;

import com.ixnodor.agent.app.CWSDK;
import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.util.StringUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells whether a request went through a CDN. The domain of a request is resolved once (per
 * network) for its CNAME chain; the last CNAME is remembered for each address the domain
 * resolves to, and matched against the CDN keyword rules of ConfigModel. The CNAME query goes to
 * the DNS servers of the device's active network only; without them nothing is looked up.
 */
public class HttpCDNUtil {

    private static final int DNS_PORT = 53;
    private static final int DNS_TIMEOUT = 3000;
    private static final int TYPE_A = 1;
    private static final int TYPE_CNAME = 5;

    /* server address -> last CNAME of the domain it serves */
    private static final Map<String, String> ipCnameMap = new ConcurrentHashMap<String, String>();
    /* domains already resolved on the current network */
    private static final Set<String> parsedDomains =
            Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Resolves the CNAME chain of the URL's domain, once per domain and network. Nothing is done
     * while there are no CDN keyword rules, or for a literal IP address.
     */
    public static void parseCdn(String url) {
        try {
            if (url == null || ConfigModel.getInstance().getKeywordCdnNameMaps().isEmpty()) {
                return;
            }
            String domain = StringUtil.getDomain(url);
            if (domain == null || domain.length() == 0 || domain.equals(url) || isIpAddress(domain)) {
                return;
            }
            domain = domain.toLowerCase();
            if (!parsedDomains.add(domain)) {
                return;
            }
            List<String> cnames = queryCnames(domain);
            if (cnames.isEmpty()) {
                return;
            }
            String cname = cnames.get(cnames.size() - 1);
            InetAddress[] addresses = InetAddress.getAllByName(domain);
            for (InetAddress address : addresses) {
                ipCnameMap.put(address.getHostAddress(), cname);
            }
            CLog.i("CDN domain = [%s], cname = [%s]", domain, cname);
        } catch (Exception e) {
            CLog.e("parseCdn Exception = ", e);
        } catch (Error e) {
            CLog.e("parseCdn Error = ", e);
        }
    }

    /**
     * The CNAME recorded for a server address, "" when there is none.
     */
    public static String getCdnCname(String ip) {
        if (ip == null) {
            return "";
        }
        String cname = ipCnameMap.get(ip.trim());
        return cname == null ? "" : cname;
    }

    /**
     * The CDN whose keyword occurs in the CNAME, "" when no rule matches.
     */
    public static String getCdnName(String ip, String cname) {
        if (cname == null || cname.length() == 0) {
            return "";
        }
        String lowerCname = cname.toLowerCase();
        for (Map.Entry<String, String> rule : ConfigModel.getInstance().getKeywordCdnNameMaps().entrySet()) {
            String keyword = rule.getKey().trim().toLowerCase();
            if (keyword.length() > 0 && lowerCname.contains(keyword)) {
                return rule.getValue();
            }
        }
        return "";
    }

    /**
     * Forgets every CNAME; a new network may use other CDN nodes.
     */
    public static void resetCdnCname() {
        ipCnameMap.clear();
        parsedDomains.clear();
    }

    private static boolean isIpAddress(String host) {
        return host.matches("\\d{1,3}(\\.\\d{1,3}){3}") || host.contains(":");
    }

    /**
     * The DNS servers of the active network, empty when unknown (no context, API below 23).
     */
    private static List<InetAddress> getDnsServers() {
        List<InetAddress> servers = new ArrayList<InetAddress>();
        Context context = CWSDK.getAppContext();
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return servers;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return servers;
        }
        Network network = manager.getActiveNetwork();
        LinkProperties properties = network == null ? null : manager.getLinkProperties(network);
        if (properties != null && properties.getDnsServers() != null) {
            servers.addAll(properties.getDnsServers());
        }
        return servers;
    }

    /**
     * Asks the network's resolvers for the A records of the domain and returns the CNAMEs of the
     * answer in chain order; empty when the domain has none or no resolver answered.
     */
    private static List<String> queryCnames(String domain) {
        for (InetAddress server : getDnsServers()) {
            DatagramSocket socket = null;
            try {
                int id = (int) (System.nanoTime() & 0xffff);
                byte[] query = buildQuery(id, domain, TYPE_A);
                socket = new DatagramSocket();
                socket.setSoTimeout(DNS_TIMEOUT);
                socket.send(new DatagramPacket(query, query.length, server, DNS_PORT));
                byte[] buffer = new byte[1500];
                DatagramPacket response = new DatagramPacket(buffer, buffer.length);
                socket.receive(response);
                return parseCnames(buffer, response.getLength(), id);
            } catch (IOException e) {
                CLog.w("CNAME query to %s failed: %s", server.getHostAddress(), e.toString());
            } finally {
                if (socket != null) {
                    socket.close();
                }
            }
        }
        return new ArrayList<String>();
    }

    /* A standard recursive query with one question */
    private static byte[] buildQuery(int id, String domain, int type) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(id >> 8);
        out.write(id & 0xff);
        out.write(0x01);    // RD
        out.write(0x00);
        out.write(0x00);
        out.write(0x01);    // QDCOUNT 1
        for (int i = 0; i < 6; i++) {
            out.write(0x00);    // ANCOUNT, NSCOUNT, ARCOUNT
        }
        for (String label : domain.split("\\.")) {
            if (label.length() == 0) {
                continue;
            }
            byte[] bytes = label.getBytes("US-ASCII");
            if (bytes.length > 63) {
                throw new IOException("DNS label too long: " + label);
            }
            out.write(bytes.length);
            out.write(bytes);
        }
        out.write(0x00);
        out.write(type >> 8);
        out.write(type & 0xff);
        out.write(0x00);
        out.write(0x01);    // class IN
        return out.toByteArray();
    }

    private static List<String> parseCnames(byte[] msg, int length, int id) throws IOException {
        List<String> cnames = new ArrayList<String>();
        if (length < 12 || u16(msg, 0, length) != id || (msg[2] & 0x80) == 0) {
            throw new IOException("Not an answer to the query");
        }
        int qdCount = u16(msg, 4, length);
        int anCount = u16(msg, 6, length);
        int[] pos = {12};
        for (int i = 0; i < qdCount; i++) {
            readName(msg, length, pos);
            pos[0] += 4;
        }
        for (int i = 0; i < anCount; i++) {
            readName(msg, length, pos);
            int type = u16(msg, pos[0], length);
            int rdLength = u16(msg, pos[0] + 8, length);
            int rdStart = pos[0] + 10;
            if (type == TYPE_CNAME) {
                cnames.add(readName(msg, length, new int[]{rdStart}));
            }
            pos[0] = rdStart + rdLength;
        }
        return cnames;
    }

    private static int u16(byte[] msg, int offset, int length) throws IOException {
        if (offset + 1 >= length) {
            throw new IOException("Truncated DNS message");
        }
        return ((msg[offset] & 0xff) << 8) | (msg[offset + 1] & 0xff);
    }

    /**
     * Reads a (possibly compressed) name at pos[0] and moves pos[0] past it.
     */
    private static String readName(byte[] msg, int length, int[] pos) throws IOException {
        StringBuilder name = new StringBuilder();
        int p = pos[0];
        int end = -1;
        int jumps = 0;
        while (true) {
            if (p >= length) {
                throw new IOException("Truncated DNS name");
            }
            int len = msg[p] & 0xff;
            if (len == 0) {
                p++;
                break;
            }
            if ((len & 0xc0) == 0xc0) {
                if (end < 0) {
                    end = p + 2;
                }
                if (++jumps > 32) {
                    throw new IOException("DNS name pointer loop");
                }
                p = ((len & 0x3f) << 8) | (u16(msg, p, length) & 0xff);
                continue;
            }
            if (p + 1 + len > length) {
                throw new IOException("Truncated DNS label");
            }
            if (name.length() > 0) {
                name.append('.');
            }
            name.append(new String(msg, p + 1, len, "US-ASCII"));
            p += 1 + len;
        }
        pos[0] = end >= 0 ? end : p;
        return name.toString();
    }
}
