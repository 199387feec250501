package de.zallabex.anticheat;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Resolves obfuscated internal class, method and field names at runtime.
 *
 * A name is hashed and looked up in a digest-keyed table; a hit is unscrambled with a key
 * derived from the name and a salt. Names without an entry are returned untouched. The
 * class also decodes its own encrypted string constants.
 */
public class StringDecryptor {
    private static final boolean debugFlag = false;

    private static int seed;
    /** Salt folded into the unscrambling key digest. */
    private static String salt;
    /** Charset the names are encoded with. */
    private static String charsetName;
    /** Digest engine used to hash names during resolution. */
    private static MessageDigest digest;

    /** Lookup table: name digest -> scrambled name. */
    private static HashMap digestNames;
    /** Lookup table: class -> remapped internal name. */
    private static HashMap classRemaps;

    /** Separator embedded between the parts of a reference. */
    private static String separator;

    /** Cache of resolved names; failed lookups are cached as an empty string. */
    private static HashMap resultCache;
    /** Cache of type hierarchies, so supertypes are only walked once. */
    private static HashMap hierarchyCache;

    // Encrypted string constants and the cache of their decoded forms.
    private static String[] encodedEntries;
    private static String[] decodedEntries;

    private static void loadDefaults(HashMap map) {
        parseEntries(map, decodeEntry(32722, -2137));
        parseEntries(map, decodeEntry(32721, 4075));
        parseEntries(map, decodeEntry(32720, 1686));
    }

    // Further mapping loaders; these carry no data.
    private static void loadSecondEntries(HashMap map) {
    }

    private static void loadThirdEntries(HashMap map) {
    }

    private static void loadFourthEntries(HashMap map) {
    }

    private static void loadFifthEntries(HashMap map) {
    }

    private static void loadSixthEntries(HashMap map) {
    }

    private static void loadSeventhEntries(HashMap map) {
    }

    private static void loadEighthEntries(HashMap map) {
    }

    private static void loadNinthEntries(HashMap map) {
    }

    private static void loadTenthEntries(HashMap map) {
    }

    private static void loadEleventhEntries(HashMap map) {
    }

    /**
     * Expands the compact mapping data into the lookup table.
     *
     * For every record, a base-36 numeric field is converted back into the digest used as
     * the lookup key, and the remaining text becomes the scrambled name.
     */
    private static void parseEntries(HashMap map, String entries) {
        int length = entries.length();
        int index = 0;

        do {
            // Read the name.
            char nameLen = entries.charAt(index++);
            String name = entries.substring(index, index + nameLen);
            index += name.length();

            // Read the digest key (stored as a base-36 number).
            char digestLen = entries.charAt(index++);
            String digestKey = entries.substring(index, index + digestLen);
            index += digestKey.length();

            map.put(new BigInteger(digestKey, 36), name);
        } while (index < length);
    }

    /**
     * Resolves a single internal class name, preserving array and type prefixes.
     */
    public static String decodeName(String name) {
        if (digest == null) {
            return name;
        }
        try {
            // Isolate the trailing type portion after any array brackets.
            int arrayIndex = name.lastIndexOf("[") + 1;
            String typePart = name.substring(arrayIndex);
            if (arrayIndex > 0 && typePart.length() == 1) {
                return name;
            }

            boolean objectDescriptor = false;

            // Strip a leading type descriptor such as L ... ;
            if (typePart.charAt(0) == 'L' && typePart.charAt(typePart.length() - 1) == ';') {
                objectDescriptor = true;
                typePart = typePart.substring(1, typePart.length() - 1);
            }

            // Is this a fully qualified class name?
            boolean qualified = typePart.indexOf('.') > -1;
            if (qualified) {
                typePart = typePart.replace('.', '/');
            }

            // Resolve the internal name.
            String resolved = resolveDigest(typePart + separator);
            if (resolved == null) {
                return name;
            }

            // Convert back to a fully qualified name when needed.
            if (qualified) {
                resolved = resolved.replace('/', '.');
            }

            // Rebuild the array prefix and type descriptor.
            StringBuilder result = new StringBuilder();
            for (int index = 0; index < arrayIndex; index++) {
                result.append('[');
            }
            if (objectDescriptor) {
                result.append('L');
            }
            result.append(resolved);
            if (objectDescriptor) {
                result.append(';');
            }

            return result.toString();
        } catch (Throwable ignored) {
        }
        return name;
    }

    /**
     * Resolves a scrambled method name, walking up the owner class hierarchy if needed.
     */
    public static String lookupMethodName(String name, Class clazz, Class[] parameterTypes) {
        if (digest == null || clazz == null) {
            return name;
        }
        try {
            // Convert the owner class to its internal name.
            String internalName = clazz.getName().replace('.', '/');

            // Recreate the method reference: separator, name, separator, params...
            StringBuilder builder = new StringBuilder();
            builder.append(separator);
            builder.append(name);
            builder.append(separator);
            if (parameterTypes != null && parameterTypes.length > 0) {
                for (int index = 0; index < parameterTypes.length; index++) {
                    builder.append(classPath(parameterTypes[index]));
                    builder.append(separator);
                }
            }
            String descriptor = builder.toString();

            // First attempt: resolve against the owner class directly.
            String resolved = resolveDigest(internalName + descriptor);
            if (resolved != null) {
                return resolved;
            }

            // Second attempt: resolve against an inherited class.
            String inherited = searchHierarchy(clazz, descriptor);
            return inherited == null ? name : inherited;
        } catch (Throwable ignored) {
        }
        return name;
    }

    /**
     * Resolves a scrambled field name, walking up the owner class hierarchy if needed.
     */
    public static String lookupFieldName(Class clazz, String name) {
        if (digest == null || clazz == null) {
            return name;
        }
        try {
            // Convert the owner class to its internal name.
            String internalName = clazz.getName().replace('.', '/');

            // Recreate the field reference: separator, name.
            StringBuilder builder = new StringBuilder();
            builder.append(separator);
            builder.append(name);
            String descriptor = builder.toString();

            // First attempt: resolve against the owner class directly.
            String resolved = resolveDigest(internalName + descriptor);
            if (resolved != null) {
                return resolved;
            }

            // Second attempt: resolve against an inherited class.
            String inherited = searchHierarchy(clazz, descriptor);
            return inherited == null ? name : inherited;
        } catch (Throwable ignored) {
        }
        return name;
    }

    /**
     * Hashes a reference string and looks it up in the table.
     *
     * Results are cached; a blank result is cached as well so failures are not retried.
     */
    private static String resolveDigest(String reference) {
        String cached = (String) resultCache.get(reference);
        if (cached == null && cached != "") {
            // Hash the reference.
            digest.reset();
            try {
                digest.update(reference.getBytes(charsetName));
            } catch (UnsupportedEncodingException ignored) {
            }
            byte[] hash = digest.digest();

            // Look up the scrambled name.
            BigInteger key = new BigInteger(hash);
            cached = (String) digestNames.get(key);

            if (cached != null) {
                // Reverse the scrambling to obtain the readable name.
                cached = xorWithDigest(reference, cached);
                resultCache.put(reference, cached);
            } else {
                resultCache.put(reference, "");
            }
        }
        return cached == "" ? null : cached;
    }

    /**
     * Derives a key from the reference and the salt, then reverses the scrambling
     * applied when the lookup table was built.
     */
    private static String xorWithDigest(String reference, String scrambled) {
        // Derive the key from the reference and the salt.
        digest.reset();
        byte[] keyInput = null;
        try {
            keyInput = (reference + salt).getBytes(charsetName);
        } catch (UnsupportedEncodingException ignored) {
        }
        digest.update(keyInput);
        byte[] key = digest.digest();

        // Undo the scrambling character by character (the operation is symmetric).
        char[] chars = scrambled.toCharArray();
        StringBuilder result = new StringBuilder(chars.length);
        for (int index = 0; index < chars.length; index++) {
            char keyByte;
            if (index < key.length - 1) {
                keyByte = (char) key[index];
            } else {
                keyByte = (char) key[index % key.length];
            }
            result.append((char) (chars[index] ^ keyByte));
        }
        return result.toString();
    }

    /**
     * Walks up the type hierarchy and tries to resolve a method or field reference.
     */
    private static String searchHierarchy(Class clazz, String descriptor) {
        ArrayList hierarchy = getHierarchy(clazz);
        int size = hierarchy.size();

        for (int index = 0; index < size; index++) {
            String internalName = (String) hierarchy.get(index);
            String resolved = resolveDigest(internalName + descriptor);
            if (resolved != null) {
                return resolved;
            }
        }
        return null;
    }

    /**
     * Returns the remapped internal name of a class, or its plain internal name.
     */
    private static String classPath(Class clazz) {
        if (classRemaps.containsKey(clazz)) {
            return (String) classRemaps.get(clazz);
        }
        return clazz.getName().replace('.', '/');
    }

    /**
     * Returns the cached list of superclasses and interfaces for a class.
     */
    private static ArrayList getHierarchy(Class clazz) {
        String className = clazz.getName();
        ArrayList hierarchy = (ArrayList) hierarchyCache.get(className);
        if (hierarchy != null) {
            return hierarchy;
        }

        hierarchy = new ArrayList();
        collectSupertypes(clazz, hierarchy, new HashMap());
        hierarchyCache.put(className, hierarchy);
        return hierarchy;
    }

    /**
     * Collects the internal names of all superclasses and interfaces of a class.
     */
    private static void collectSupertypes(Class clazz, ArrayList names, HashMap visited) {
        // Superclasses.
        Class superClass = clazz.getSuperclass();
        if (superClass != null && !visited.containsKey(superClass)) {
            names.add(internalName(superClass));
            visited.put(superClass, superClass);
            collectSupertypes(superClass, names, visited);
        }

        // Interfaces.
        Class[] interfaces = clazz.getInterfaces();
        for (int index = 0; index < interfaces.length; index++) {
            Class iface = interfaces[index];
            if (visited.containsKey(iface)) {
                continue;
            }
            names.add(internalName(iface));
            visited.put(iface, iface);
            collectSupertypes(iface, names, visited);
        }
    }

    /**
     * Converts a class to its internal name.
     */
    private static String internalName(Class clazz) {
        return clazz.getName().replace('.', '/');
    }

    /**
     * Decodes one encrypted string and returns it.
     *
     * Each string is decoded only once and then cached.
     */
    private static String decodeEntry(int recordKey, int cipherKey) {
        // The first key selects the record.
        int index = (recordKey ^ 32720) & 0xFFFF;

        if (decodedEntries[index] == null) {
            char[] chars = encodedEntries[index].toCharArray();

            // The first character selects the key offset.
            int variant;
            switch (chars[0] & 0xFF) {
                case 0: variant = 101; break;
                case 1: variant = 38; break;
                case 2: variant = 34; break;
                case 3: variant = 125; break;
                case 4: variant = 63; break;
                case 5: variant = 157; break;
                case 6: variant = 105; break;
                case 7: variant = 10; break;
                case 8: variant = 28; break;
                case 9: variant = 44; break;
                case 10: variant = 6; break;
                case 11: variant = 136; break;
                case 12: variant = 212; break;
                case 13: variant = 236; break;
                case 14: variant = 205; break;
                case 15: variant = 255; break;
                case 16: variant = 129; break;
                case 17: variant = 133; break;
                case 18: variant = 127; break;
                case 19: variant = 190; break;
                case 20: variant = 43; break;
                case 21: variant = 29; break;
                case 22: variant = 173; break;
                case 23: variant = 35; break;
                case 24: variant = 198; break;
                case 25: variant = 143; break;
                case 26: variant = 106; break;
                case 27: variant = 151; break;
                case 28: variant = 238; break;
                case 29: variant = 0; break;
                case 30: variant = 99; break;
                case 31: variant = 24; break;
                case 32: variant = 115; break;
                case 33: variant = 154; break;
                case 34: variant = 40; break;
                case 35: variant = 79; break;
                case 36: variant = 66; break;
                case 37: variant = 153; break;
                case 38: variant = 147; break;
                case 39: variant = 64; break;
                case 40: variant = 98; break;
                case 41: variant = 82; break;
                case 42: variant = 211; break;
                case 43: variant = 59; break;
                case 44: variant = 187; break;
                case 45: variant = 158; break;
                case 46: variant = 218; break;
                case 47: variant = 113; break;
                case 48: variant = 148; break;
                case 49: variant = 145; break;
                case 50: variant = 102; break;
                case 51: variant = 84; break;
                case 52: variant = 186; break;
                case 53: variant = 123; break;
                case 54: variant = 52; break;
                case 55: variant = 97; break;
                case 56: variant = 61; break;
                case 57: variant = 48; break;
                case 58: variant = 210; break;
                case 59: variant = 166; break;
                case 60: variant = 31; break;
                case 61: variant = 58; break;
                case 62: variant = 203; break;
                case 63: variant = 14; break;
                case 64: variant = 179; break;
                case 65: variant = 239; break;
                case 66: variant = 223; break;
                case 67: variant = 60; break;
                case 68: variant = 36; break;
                case 69: variant = 193; break;
                case 70: variant = 220; break;
                case 71: variant = 207; break;
                case 72: variant = 184; break;
                case 73: variant = 213; break;
                case 74: variant = 138; break;
                case 75: variant = 234; break;
                case 76: variant = 204; break;
                case 77: variant = 242; break;
                case 78: variant = 13; break;
                case 79: variant = 74; break;
                case 80: variant = 122; break;
                case 81: variant = 132; break;
                case 82: variant = 67; break;
                case 83: variant = 152; break;
                case 84: variant = 111; break;
                case 85: variant = 65; break;
                case 86: variant = 70; break;
                case 87: variant = 200; break;
                case 88: variant = 5; break;
                case 89: variant = 155; break;
                case 90: variant = 130; break;
                case 91: variant = 237; break;
                case 92: variant = 119; break;
                case 93: variant = 135; break;
                case 94: variant = 174; break;
                case 95: variant = 39; break;
                case 96: variant = 209; break;
                case 97: variant = 180; break;
                case 98: variant = 126; break;
                case 99: variant = 50; break;
                case 100: variant = 69; break;
                case 101: variant = 4; break;
                case 102: variant = 215; break;
                case 103: variant = 219; break;
                case 104: variant = 167; break;
                case 105: variant = 107; break;
                case 106: variant = 163; break;
                case 107: variant = 182; break;
                case 108: variant = 41; break;
                case 109: variant = 131; break;
                case 110: variant = 197; break;
                case 111: variant = 47; break;
                case 112: variant = 117; break;
                case 113: variant = 192; break;
                case 114: variant = 229; break;
                case 115: variant = 245; break;
                case 116: variant = 85; break;
                case 117: variant = 232; break;
                case 118: variant = 139; break;
                case 119: variant = 194; break;
                case 120: variant = 160; break;
                case 121: variant = 94; break;
                case 122: variant = 109; break;
                case 123: variant = 42; break;
                case 124: variant = 77; break;
                case 125: variant = 78; break;
                case 126: variant = 244; break;
                case 127: variant = 246; break;
                case 128: variant = 233; break;
                case 129: variant = 116; break;
                case 130: variant = 221; break;
                case 131: variant = 17; break;
                case 132: variant = 175; break;
                case 133: variant = 247; break;
                case 134: variant = 100; break;
                case 135: variant = 93; break;
                case 136: variant = 23; break;
                case 137: variant = 81; break;
                case 138: variant = 251; break;
                case 139: variant = 226; break;
                case 140: variant = 178; break;
                case 141: variant = 191; break;
                case 142: variant = 2; break;
                case 143: variant = 231; break;
                case 144: variant = 32; break;
                case 145: variant = 201; break;
                case 146: variant = 195; break;
                case 147: variant = 164; break;
                case 148: variant = 55; break;
                case 149: variant = 90; break;
                case 150: variant = 202; break;
                case 151: variant = 189; break;
                case 152: variant = 87; break;
                case 153: variant = 134; break;
                case 154: variant = 121; break;
                case 155: variant = 188; break;
                case 156: variant = 21; break;
                case 157: variant = 53; break;
                case 158: variant = 253; break;
                case 159: variant = 141; break;
                case 160: variant = 216; break;
                case 161: variant = 27; break;
                case 162: variant = 7; break;
                case 163: variant = 46; break;
                case 164: variant = 156; break;
                case 165: variant = 230; break;
                case 166: variant = 118; break;
                case 167: variant = 91; break;
                case 168: variant = 103; break;
                case 169: variant = 89; break;
                case 170: variant = 124; break;
                case 171: variant = 137; break;
                case 172: variant = 25; break;
                case 173: variant = 88; break;
                case 174: variant = 169; break;
                case 175: variant = 252; break;
                case 176: variant = 68; break;
                case 177: variant = 9; break;
                case 178: variant = 214; break;
                case 179: variant = 146; break;
                case 180: variant = 26; break;
                case 181: variant = 222; break;
                case 182: variant = 185; break;
                case 183: variant = 228; break;
                case 184: variant = 54; break;
                case 185: variant = 62; break;
                case 186: variant = 208; break;
                case 187: variant = 249; break;
                case 188: variant = 241; break;
                case 189: variant = 45; break;
                case 190: variant = 243; break;
                case 191: variant = 104; break;
                case 192: variant = 196; break;
                case 193: variant = 71; break;
                case 194: variant = 49; break;
                case 195: variant = 80; break;
                case 196: variant = 177; break;
                case 197: variant = 144; break;
                case 198: variant = 18; break;
                case 199: variant = 72; break;
                case 200: variant = 142; break;
                case 201: variant = 51; break;
                case 202: variant = 37; break;
                case 203: variant = 16; break;
                case 204: variant = 162; break;
                case 205: variant = 56; break;
                case 206: variant = 83; break;
                case 207: variant = 75; break;
                case 208: variant = 3; break;
                case 209: variant = 149; break;
                case 210: variant = 140; break;
                case 211: variant = 11; break;
                case 212: variant = 206; break;
                case 213: variant = 120; break;
                case 214: variant = 128; break;
                case 215: variant = 159; break;
                case 216: variant = 248; break;
                case 217: variant = 20; break;
                case 218: variant = 240; break;
                case 219: variant = 235; break;
                case 220: variant = 33; break;
                case 221: variant = 171; break;
                case 222: variant = 225; break;
                case 223: variant = 172; break;
                case 224: variant = 165; break;
                case 225: variant = 176; break;
                case 226: variant = 57; break;
                case 227: variant = 181; break;
                case 228: variant = 19; break;
                case 229: variant = 30; break;
                case 230: variant = 86; break;
                case 231: variant = 183; break;
                case 232: variant = 227; break;
                case 233: variant = 15; break;
                case 234: variant = 76; break;
                case 235: variant = 110; break;
                case 236: variant = 150; break;
                case 237: variant = 224; break;
                case 238: variant = 250; break;
                case 239: variant = 96; break;
                case 240: variant = 108; break;
                case 241: variant = 95; break;
                case 242: variant = 92; break;
                case 243: variant = 168; break;
                case 244: variant = 217; break;
                case 245: variant = 112; break;
                case 246: variant = 199; break;
                case 247: variant = 114; break;
                case 248: variant = 73; break;
                case 249: variant = 1; break;
                case 250: variant = 161; break;
                case 251: variant = 254; break;
                case 252: variant = 170; break;
                case 253: variant = 22; break;
                case 254: variant = 8; break;
                default: variant = 12; break;
            }

            // Unpack the two key bytes that drive the stream cipher.
            int keyLow = (cipherKey & 255) - variant;
            if (keyLow < 0) {
                keyLow += 256;
            }
            int keyHigh = ((cipherKey & 65535) >>> 8) - variant;
            if (keyHigh < 0) {
                keyHigh += 256;
            }

            // Alternate between the two key bytes and let each feed the next one.
            for (int charIndex = 0; charIndex < chars.length; charIndex++) {
                if (charIndex % 2 == 0) {
                    chars[charIndex] = (char) (chars[charIndex] ^ keyLow);
                    keyLow = (keyLow << 5 | keyLow >>> 3);
                    keyLow ^= chars[charIndex];
                    keyLow &= 0xFF;
                } else {
                    chars[charIndex] = (char) (chars[charIndex] ^ keyHigh);
                    keyHigh = (keyHigh << 5 | keyHigh >>> 3);
                    keyHigh ^= chars[charIndex];
                    keyHigh &= 0xFF;
                }
            }

            decodedEntries[index] = new String(chars).intern();
        }

        return decodedEntries[index];
    }
}
