/*
 * Runs on its own thread to fill two fields of the outer object's ac_2 data before passing the
 * message on. For each of ac_2.b and ac_2.h_2 that l.a accepts, the result of d.a is stored in
 * ac_2.l or ac_2.m, with z[1] or z[0] as the third argument. If ac.a returns true for either
 * stored value, code 1014 goes to ServiceInterface.a and the thread stops. Otherwise code b is
 * passed and h.access$5100 gets the outer object, c and the context. Unlike the thread in i.java,
 * the data here is read from d_2, and c is only forwarded.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jpush.android.c.ac;
import cn.jpush.android.service.ServiceInterface;

final class j extends Thread {
    private static final String[] z;
    final h d_2;
    final Context a;
    final int b;
    final h c;

    // Decodes the obfuscated string table.
    static {
        // Fills z by the same two-pass scheme as in i.java, XORing each character with one of this
        // class's own five keys chosen by index modulo 5.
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
                            key = 70;
                            break;
                        case 1:
                            key = 124;
                            break;
                        case 2:
                            key = 26;
                            break;
                        case 3:
                            key = 108;
                            break;
                        default:
                            key = 122;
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

    /**
     * The argument order differs from i.java: the context comes before the code, and the second h
     * comes last.
     */
    j(h outer, Context context, int sendCode, h info) {
        super();
        d_2 = outer;
        a = context;
        b = sendCode;
        c = info;
    }

    @Override
    public final void run() {
        // When l.a returns false, ac_2.l keeps whatever value it already had, and the check below
        // still reads that value.
        if(l.a(d_2.ac_2.b))
            d_2.ac_2.l = d.a(d_2.ac_2.b, d_2.c, z[1], a);
        if(l.a(d_2.ac_2.h_2))
            d_2.ac_2.m = d.a(d_2.ac_2.h_2, d_2.c, z[0], a);
        // Both values must pass the ac.a check; either one failing passes code 1014 and skips the
        // hand-off.
        if(ac.a(d_2.ac_2.l) || ac.a(d_2.ac_2.m)) {
            ServiceInterface.a(d_2.c, 1014, a);
            return;
        } else {
            ServiceInterface.a(d_2.c, b, a);
            h.access$5100(d_2, c, a);
            return;
        }
    }
}
