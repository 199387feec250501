package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import java.util.ArrayList;

class CheckValueList extends ArrayList {

    final ConfigOwner owner;
    private static final String[] texts;

    static {
        // the packed data holds two blocks, each made of length-prefixed chunks
        String[] blocks = new String[2];
        int blockCount = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '/';
        int position = -1;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            for (int n = 0; chars.length > n; n++) {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 120;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 92;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 85;
                        break;
                    case 5:
                        mask = 57;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                chars[n] = (char) (chars[n] ^ mask);
            }
            blocks[blockCount++] = new String(chars).intern();
            if ((position += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }

        String[] decoded = new String[4];
        int decodedCount = 0;
        for (int block = 0; block < 2; block++) {
            String source = blocks[block];
            int sourceLength = source.length();
            char partLength = block == 0 ? '\u000b' : '\u001e';
            int index = -1;
            while (true) {
                index++;
                char[] chars = source.substring(index, index + partLength).toCharArray();
                for (int n = 0; chars.length > n; n++) {
                    int mask;
                    switch (n % 7) {
                        case 0:
                            mask = 125;
                            break;
                        case 1:
                            mask = 25;
                            break;
                        case 2:
                            mask = 87;
                            break;
                        case 3:
                            mask = 87;
                            break;
                        case 4:
                            mask = 73;
                            break;
                        case 5:
                            mask = 47;
                            break;
                        default:
                            mask = 62;
                            break;
                    }
                    chars[n] = (char) (chars[n] ^ mask);
                }
                decoded[decodedCount++] = new String(chars).intern();
                if ((index += partLength) >= sourceLength) {
                    break;
                }
                partLength = source.charAt(index);
            }
        }
        texts = decoded;
    }

    CheckValueList(ConfigOwner owner, Check check, String key) {
        this.owner = owner;
        this.add(texts[3]);
        this.add("");
        this.add(texts[1]);
        this.add("");
        this.add(texts[2]);
        this.add("");
        this.add(new StringBuilder(texts[0]).append(check.showValueList().get(key)).toString());
    }
}
