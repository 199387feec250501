package de.zallabex.anticheat;

import java.util.ArrayList;

@SuppressWarnings({"serial", "rawtypes", "unchecked"})
class LoreList extends ArrayList {
    final SettingsMenu menu;

    LoreList(SettingsMenu menu, boolean enabled) {
        this.menu = menu;
        add(strings[1] + (enabled ? strings[0] : strings[2]));
    }

    private static final String[] strings;
    static {
        // the string table is XOR-decoded once, then split into length-prefixed chunks
        final char[] charArray = "".toCharArray();
        for (int j = 0; j < charArray.length; j++) {
            final char c2;
            switch (j % 7) {
                case 0: {
                    c2 = '\f';
                    break;
                }
                case 1: {
                    c2 = 'o';
                    break;
                }
                case 2: {
                    c2 = '%';
                    break;
                }
                case 3: {
                    c2 = '\u0011';
                    break;
                }
                case 4: {
                    c2 = ' ';
                    break;
                }
                case 5: {
                    c2 = 'V';
                    break;
                }
                default: {
                    c2 = '}';
                    break;
                }
            }
            charArray[j] = (char) (charArray[j] ^ c2);
        }
        final String source = new String(charArray).intern();
        final String[] array = new String[3];
        int count = 0;
        int pos = 0;
        int chunkLength = 7;
        while (true) {
            final char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                final char c4;
                switch (j % 7) {
                    case 0: {
                        c4 = '8';
                        break;
                    }
                    case 1: {
                        c4 = 'd';
                        break;
                    }
                    case 2: {
                        c4 = '_';
                        break;
                    }
                    case 3: {
                        c4 = '\u0001';
                        break;
                    }
                    case 4: {
                        c4 = '^';
                        break;
                    }
                    case 5: {
                        c4 = '\u001a';
                        break;
                    }
                    default: {
                        c4 = 'h';
                        break;
                    }
                }
                chars[j] = (char) (chars[j] ^ c4);
            }
            array[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= source.length()) {
                break;
            }
            chunkLength = source.charAt(pos);
            pos++;
        }
        strings = array;
    }
}
