/*
 * Runs on its own thread to prepare a message's content before passing it on. If l.a rejects the
 * message URL, code 996 goes to ServiceInterface.a and nothing else happens. When the flag
 * a_3.ac_2.i is set, the content is fetched from the URL in up to four tries. It then goes through
 * d.a with the resource list and is written to a file whose path shape depends on a_3.f(). On
 * success the file path, prefixed with z[0], is stored in a_3.ac_2.n, the code c is passed, and
 * the message goes to h.access$5100. Without the flag, code c is passed and the message is handed
 * on at once. The static block fills the two-entry table z used for the path suffix and prefix.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jpush.android.service.ServiceInterface;

final class i extends Thread {
    private static final String[] z;
    final h d_2;
    /**
     * The message data read throughout run; its ac_2.n field is written when the content file is
     * saved.
     */
    final h a_3;
    final Context b;
    /**
     * The code passed to ServiceInterface.a on the success paths, in place of the failure codes.
     */
    final int c;

    // Decodes the obfuscated string table.
    static {
        // Each pass XORs every character of the input with one of five keys picked by the
        // character's index modulo 5, then interns the result. The first pass runs with stage -1
        // and stores slot 0, then sets stage 0 so the second pass stores slot 1 and leaves the
        // loop.
        String[] strings = new String[2];
        String encoded = "";
        int stage = -1;
        String[] result = strings;
        int index = 0;
        decode:
        while(true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int ready;
            if(length <= 1) {
                pos = 0;
                ready = 0;
            } else {
                pos = 0;
                ready = 1;
            }
            while(true) {
                if(ready == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while(true) {
                        char ch = buffer[pos];
                        int key;
                        switch(keyIndex % 5) {
                        case 0:
                            key = 56;
                            break;
                        case 1:
                            key = 96;
                            break;
                        case 2:
                            key = 15;
                            break;
                        case 3:
                            key = 3;
                            break;
                        default:
                            key = 98;
                            break;
                        }
                        buffer[pos] = (char)(key ^ ch);
                        pos = keyIndex + 1;
                        if(length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    ready = 1;
                    continue;
                }
                if(length <= pos) {
                    String value = new String(chars).intern();
                    switch(stage) {
                    case 0:
                        strings[index] = value;
                        break decode;
                    default:
                        strings[index] = value;
                        encoded = "";
                        index = 1;
                        strings = result;
                        stage = 0;
                        continue decode;
                    }
                }
                ready = 0;
            }
        }
        z = result;
    }

    i(h outer, h info, Context context, int sendCode) {
        super();
        d_2 = outer;
        a_3 = info;
        b = context;
        c = sendCode;
    }

    @Override
    public final void run() {
        String url = a_3.ac_2.j;
        String messageId = a_3.c;
        // When l.a returns false the thread stops after code 996, with no download and no
        // hand-off.
        if(!l.a(url)) {
            ServiceInterface.a(a_3.c, 996, b);
            return;
        }
        if(a_3.ac_2.i) {
            String content = null;
            int attempt = 0;
            boolean downloaded;
            do {
                downloaded = false;
                // The attempt counter caps the loop at four calls of n.a; e.g. three rejected
                // results then an accepted one end with attempt 3 and downloaded true, while four
                // rejected results end with attempt 4 and downloaded false.
                if(attempt >= 4) {
                    break;
                }
                content = cn.jpush.android.c.n.a(url, 5, 5000L);
                if(!cn.jpush.android.c.n.a(content)) {
                    downloaded = true;
                    break;
                }
                attempt++;
            } while(true);
            // After four failed tries two codes are passed, 1014 and then 1021 together with the
            // value c.a.b returns for the URL, and r.b is called before returning.
            if(!downloaded) {
                ServiceInterface.a(messageId, 1014, b);
                ServiceInterface.a(messageId, 1021, cn.jpush.android.c.a.b(b, url), b);
                cn.jpush.android.c.r.b();
                return;
            }
            String baseUrl = url.substring(0, url.lastIndexOf("") + 1);
            String resources = a_3.ac_2.k;
            String id = messageId;
            Context context = b;
            // Only when d.a returns true for the resource list, base URL, id and the f() flag is
            // the content written; otherwise r.b runs before code 1014 is passed.
            if(d.a(resources, context, baseUrl, id, a_3.f())) {
                String filePath;
                // The f() flag picks both the directory call (k.b or k.a) and whether the z[1]
                // suffix follows the message id.
                if(a_3.f()) {
                    filePath = (new StringBuilder(String.valueOf(cn.jpush.android.c.k.b(b, messageId)))).append(messageId).append(z[1]).toString();
                } else {
                    filePath = (new StringBuilder(String.valueOf(cn.jpush.android.c.k.a(b, messageId)))).append(messageId).toString();
                }
                Context writeContext = b;
                // A false result from m.a passes only code 1014, leaving ac_2.n unset and the
                // message not handed on.
                if(cn.jpush.android.c.m.a(filePath, content, writeContext)) {
                    a_3.ac_2.n = (new StringBuilder(z[0])).append(filePath).toString();
                    ServiceInterface.a(messageId, c, b);
                    h.access$5100(d_2, a_3, b);
                } else {
                    ServiceInterface.a(messageId, 1014, b);
                }
            } else {
                cn.jpush.android.c.r.b();
                ServiceInterface.a(messageId, 1014, b);
            }
        } else {
            ServiceInterface.a(messageId, c, b);
            h.access$5100(d_2, a_3, b);
        }
    }
}
