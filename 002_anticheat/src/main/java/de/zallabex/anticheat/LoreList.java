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
            final char key;
            switch (j % 7) {
                case 0: {
                    key = '\f';
                    break;
                }
                case 1: {
                    key = 'o';
                    break;
                }
                case 2: {
                    key = '%';
                    break;
                }
                case 3: {
                    key = '\u0011';
                    break;
                }
                case 4: {
                    key = ' ';
                    break;
                }
                case 5: {
                    key = 'V';
                    break;
                }
                default: {
                    key = '}';
                    break;
                }
            }
            charArray[j] = (char) (charArray[j] ^ key);
        }
        final String source = new String(charArray).intern();
        final String[] array = new String[3];
        int count = 0;
        int pos = 0;
        int chunkLength = 7;
        while (true) {
            final char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                final char key;
                switch (j % 7) {
                    case 0: {
                        key = '8';
                        break;
                    }
                    case 1: {
                        key = 'd';
                        break;
                    }
                    case 2: {
                        key = '_';
                        break;
                    }
                    case 3: {
                        key = '\u0001';
                        break;
                    }
                    case 4: {
                        key = '^';
                        break;
                    }
                    case 5: {
                        key = '\u001a';
                        break;
                    }
                    default: {
                        key = 'h';
                        break;
                    }
                }
                chars[j] = (char) (chars[j] ^ key);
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
