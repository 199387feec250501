/*
 * Maps class, method and field names to replacement names at run time by hashing a lookup key and
 * finding that hash in a table of encoded names. loadEntries parses packed strings from
 * decodeString into a map from digest value to encoded name. remapName, remapMethodName and
 * remapFieldName build keys from slash-form internal names joined by separator. lookupByHash
 * hashes each key, finds the entry, and XORs it back to text with a digest of the key plus salt;
 * member lookups that miss on the owner retry on each supertype. Results, misses and supertype
 * lists are cached in static maps, and each public method returns its input unchanged when digest
 * is null, a lookup misses, or anything throws.
 */
package de.zallabex.anticheat;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class NameMapper {
	/**
	 * Encoded string table; decodeString decodes each slot once into the matching decodedStrings
	 * slot, which then serves later calls.
	 */
	private static final String[] encodedStrings;

	private static final String[] decodedStrings;

	/**
	 * One digest instance is shared by lookupByHash and xorWithDigest; each resets it before
	 * updating so no earlier input carries into the next hash. While it is null, all three public
	 * remap methods return their input unchanged.
	 */
	private static MessageDigest digest;
	/**
	 * Maps the signed BigInteger form of a key's digest to the still-encoded replacement name.
	 */
	private static HashMap hashToName;
	private static String charsetName;
	private static String separator;
	private static int state;
	/**
	 * Appended to the key before hashing in xorWithDigest, so the XOR stream comes from a
	 * different digest than the one used to find the entry.
	 */
	private static String salt;
	/**
	 * Class-to-name overrides used for parameter types when composing method keys.
	 */
	private static HashMap aliasTable;
	private static final boolean DEBUG = false;
	/**
	 * Full lookup key to decoded name, or to "" when the key has no entry, so repeat lookups of
	 * either kind skip hashing.
	 */
	private static HashMap nameCache;
	/**
	 * Class name to the ordered supertype list built by getHierarchy.
	 */
	private static HashMap hierarchyCache;

	/**
	 * Parses seven packed strings from the string table into map; an entry whose digest repeats an
	 * earlier one replaces it, since put overwrites.
	 */
	private static void registerDefaults(HashMap map) {
		loadEntries(map, decodeString(-29779, -21226));
		loadEntries(map, decodeString(-29783, 27422));
		loadEntries(map, decodeString(-29780, -4680));
		loadEntries(map, decodeString(-29778, 20012));
		loadEntries(map, decodeString(-29782, 27955));
		loadEntries(map, decodeString(-29781, 4238));
		loadEntries(map, decodeString(-29784, 19249));
	}

	private static  void reserveSlotB(HashMap map) { }
	private static  void reserveSlotC(HashMap map) { }
	private static  void reserveSlotD(HashMap map) { }
	private static  void reserveSlotE(HashMap map) { }
	private static  void reserveSlotF(HashMap map) { }
	private static  void reserveSlotG(HashMap map) { }
	private static  void reserveSlotH(HashMap map) { }
	private static  void reserveSlotI(HashMap map) { }
	private static  void reserveSlotJ(HashMap map) { }
	private static  void reserveSlotK(HashMap map) { }

	// Entries are length-prefixed pairs: the name, then its digest in base 36.
	private static void loadEntries(HashMap destination, String packedString) {
		int length;
		int offset = 0;
		// Each length is a single char, so a name or digest text holds at most 65535 chars. The
		// do-while reads before testing, so an empty packedString throws at charAt(0) and a
		// truncated one throws in substring. Example: a length char of 3, then Foo, then a length
		// char of 2, then 1z stores key 71 (1*36 + 35) mapped to Foo.
		do {
			length = packedString.charAt(offset++);
			String alias = packedString.substring(offset, offset + length);
			offset += alias.length();
			length = packedString.charAt(offset++);
			String digestValue = packedString.substring(offset, offset + length);
			offset += digestValue.length();
			// BigInteger accepts a leading minus sign, which lets digest text match the negative
			// values that new BigInteger(hashBytes) yields in lookupByHash.
			destination.put(new BigInteger(digestValue, 36), alias);
		} while (offset < packedString.length());
	}

	/**
	 * Accepts a plain class name, an L…; descriptor or an array form with leading brackets, and
	 * keeps that shape in the result. Trace for [Lcom.x.Y;: bracketCount is 1, the L and ; are
	 * stripped to com.x.Y, dots become slashes, the key is com/x/Y plus separator, and a hit is
	 * turned back to dots and rewrapped as [L…;.
	 */
	public static String remapName(String name) {
		if (digest == null)
			return name;
		// A null name throws in lastIndexOf and an empty one in charAt(0); both land in the catch
		// and come back unchanged.
		try {
			int bracketCount = name.lastIndexOf("[") + 1;
			String className = name.substring(bracketCount);
			if (bracketCount > 0 && className.length() == 1)
				return name;

			boolean isLType = false;
			if (className.charAt(0) == 'L' && className.charAt(className.length() - 1) == ';') {
				isLType = true;
				className = className.substring(1, className.length() - 1);
			}

			// Keys are always hashed in slash form, so dotted input is converted here and the hit
			// is converted back to dots below.
			boolean hasDot = className.indexOf('.') > -1;
			if (hasDot)
				className = className.replace('.', '/');

			String replacement = lookupByHash(className + separator);
			if (replacement == null)
				return name;

			if (hasDot)
				replacement = replacement.replace('/', '.');

			StringBuilder out = new StringBuilder();
			for (int i = 0; i < bracketCount; i++)
				out.append('[');
			if (isLType)
				out.append('L');
			out.append(replacement);
			if (isLType)
				out.append(';');
			return out.toString();
		} catch (Throwable ignored) {
			return name;
		}
	}

	/**
	 * Composes owner internal name + separator + name + separator, then each parameter's mapped
	 * name followed by separator. Taking separator as #, run(String) on com.x.Y gives
	 * com/x/Y#run#java/lang/String#.
	 */
	public static String remapMethodName(String name, Class owner, Class[] paramTypes) {
		if (digest == null || owner == null)
			return name;
		try {
			String internalOwner = owner.getName().replace('.', '/');
			StringBuilder lookup = new StringBuilder();
            lookup.append(separator);
            lookup.append(name);
            lookup.append(separator);
			// With null or empty paramTypes the key ends at the separator after the name, so both
			// cases produce the same string.
			if (paramTypes != null && paramTypes.length > 0) {
				for (int i = 0; i < paramTypes.length; i++) {
					String paramName = mappedClassName(paramTypes[i]);
                    lookup.append(paramName);
                    lookup.append(separator);
				}
			}
			String composed = lookup.toString();
			String result = lookupByHash(internalOwner + composed);
			if (result != null)
				return result;

			// Only the part after the owner is reused, so each supertype is tried as owner with
			// the same name and parameter list.
			result = findInHierarchy(owner, composed);
			if (result == null)
				return name;
			return result;
		} catch (Throwable ignored) {
			return name;
		}
	}

	/**
	 * The key is owner internal name + separator + name with no trailing separator, unlike class
	 * and method keys; a miss on the owner falls back to supertypes as for methods.
	 */
	public static String remapFieldName(Class owner, String name) {
		if (digest == null || owner == null)
			return name;
		try {
			String internalOwner = owner.getName().replace('.', '/');
			StringBuilder lookup = new StringBuilder();
            lookup.append(separator);
            lookup.append(name);
            String composed = lookup.toString();
			String result = lookupByHash(internalOwner + composed);
			if (result != null)
				return result;

			result = findInHierarchy(owner, composed);
			if (result == null)
				return name;
			return result;
		} catch (Throwable ignored) {
			return name;
		}
	}

	// A cached "" marks a key that has no mapping.
	private static String lookupByHash(String key) {
		String mapped = (String)nameCache.get(key);
		if (mapped == null && mapped != "") {
			digest.reset();
			try {
				digest.update(key.getBytes(charsetName));
			} catch (UnsupportedEncodingException e) {}
			byte[] hashBytes = digest.digest();
			// new BigInteger(byte[]) reads the bytes as a signed big-endian two's-complement
			// number, so a digest whose first bit is set becomes a negative key.
			BigInteger signature = new BigInteger(hashBytes);
			mapped = (String)hashToName.get(signature);
			if (mapped == null) {
				nameCache.put(key, "");
			} else {
				// A hit is decoded once and stored decoded, so each key pays for hashing only on
				// its first lookup.
				mapped = xorWithDigest(key, mapped);
				nameCache.put(key, mapped);
			}
		}
		// Identity comparison works because the "" stored above is the same interned literal
		// instance.
		if (mapped == "")
			return null;
		return mapped;
	}

	/**
	 * XORs each char of encoded with a byte from the digest of key + salt, cycling through the
	 * digest bytes when the name is longer than the digest.
	 */
	private static String xorWithDigest(String key, String encoded) {
		digest.reset();
		byte[] keyBytes = null;
		try {
			keyBytes = (key + salt).getBytes(charsetName);
		} catch (UnsupportedEncodingException ignored) {}
		digest.update(keyBytes);
		byte[] hashBytes = digest.digest();
		char[] chars = encoded.toCharArray();
		StringBuilder decoded = new StringBuilder(chars.length);
		int lastIndex = hashBytes.length - 1;

		for (int index = 0; index < chars.length; index++) {
			char c = chars[index];
			// Below lastIndex, index % length equals index, so both branches pick
			// hashBytes[index]; past that the modulo wraps, e.g. with a 20-byte digest index 25
			// uses byte 5.
			byte xorByte = index < lastIndex ? hashBytes[index] : hashBytes[index % hashBytes.length];
			// Casting a negative byte to char sign-extends, so a byte of 0x80 XORs with 0xFF80 and
			// flips the char's high bits as well.
			c = (char)(c ^ (char)xorByte);
			decoded.append(c);
		}
		return decoded.toString();
	}

	/**
	 * Returns the first hit in getHierarchy order, or null when no supertype maps the member.
	 */
	private static String findInHierarchy(Class owner, String member) {
		ArrayList hierarchy = getHierarchy(owner);
		int size = hierarchy.size();
		for (int i = 0; i < size; i++) {
			String className = (String)hierarchy.get(i);
			String found = lookupByHash(className + member);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Without an alias the internal form is used; arrays keep their JVM shape, so String[] becomes
	 * [Ljava/lang/String;.
	 */
	private static String mappedClassName(Class type) {
		if (aliasTable.containsKey(type))
			return (String)aliasTable.get(type);
		return type.getName().replace('.', '/');
	}

	/**
	 * The cached list itself is returned to callers, so it is shared across lookups and is only
	 * read by findInHierarchy.
	 */
	private static ArrayList getHierarchy(Class type) {
		String typeName = type.getName();
		ArrayList cachedResult = (ArrayList)hierarchyCache.get(typeName);
		if (cachedResult != null)
			return cachedResult;
		ArrayList hierarchy = new ArrayList();
		collectSupertypes(type, hierarchy, new HashMap());
		hierarchyCache.put(typeName, hierarchy);
		return hierarchy;
	}

	/**
	 * Depth-first: the superclass, then all of its ancestors, then this type's interfaces and
	 * theirs. For C extends B implements I, with B extending Object and implementing nothing, the
	 * list is B, java/lang/Object, I. seen keeps an interface reached by two paths from being
	 * added twice.
	 */
	private static void collectSupertypes(Class type, ArrayList out, HashMap seen) {
		Class superclass = type.getSuperclass();
		if (superclass != null && !seen.containsKey(superclass)) {
			out.add(internalName(superclass));
			seen.put(superclass, superclass);
			collectSupertypes(superclass, out, seen);
		}
		Class[] interfaces = type.getInterfaces();
		for (int i = 0; i < interfaces.length; i++) {
			Class iface = interfaces[i];
			if (!seen.containsKey(iface)) {
				out.add(internalName(iface));
				seen.put(iface, iface);
				collectSupertypes(iface, out, seen);
			}
		}
	}

	private static String internalName(Class clazz) {
		return clazz.getName().replace('.', '/');
	}

	// Decodes and caches an entry of the string table; the first char picks the key offset.
	private static String decodeString(int rawKey, int seed) {
		// The low 16 bits of rawKey XOR a fixed mask give the slot index; a decoded slot is
		// returned without decoding again.
		int key = rawKey ^ 0xffff8ba8;
		key &= 65535;
		if (decodedStrings[key] == null) {
			char[] encoded = encodedStrings[key].toCharArray();
			int subtraction = 0;
			// The low byte of the first encoded char selects a subtraction from a fixed table;
			// cases cover 0 to 254, so the default applies only to 255.
			switch (encoded[0] & 0xFF) {
				case 0: subtraction = 33; break;
				case 1: subtraction = 148; break;
				case 2: subtraction = 193; break;
				case 3: subtraction = 24; break;
				case 4: subtraction = 48; break;
				case 5: subtraction = 42; break;
				case 6: subtraction = 36; break;
				case 7: subtraction = 212; break;
				case 8: subtraction = 170; break;
				case 9: subtraction = 227; break;
				case 10: subtraction = 131; break;
				case 11: subtraction = 186; break;
				case 12: subtraction = 237; break;
				case 13: subtraction = 46; break;
				case 14: subtraction = 176; break;
				case 15: subtraction = 83; break;
				case 16: subtraction = 100; break;
				case 17: subtraction = 238; break;
				case 18: subtraction = 61; break;
				case 19: subtraction = 195; break;
				case 20: subtraction = 28; break;
				case 21: subtraction = 4; break;
				case 22: subtraction = 211; break;
				case 23: subtraction = 146; break;
				case 24: subtraction = 27; break;
				case 25: subtraction = 109; break;
				case 26: subtraction = 47; break;
				case 27: subtraction = 222; break;
				case 28: subtraction = 79; break;
				case 29: subtraction = 135; break;
				case 30: subtraction = 154; break;
				case 31: subtraction = 3; break;
				case 32: subtraction = 120; break;
				case 33: subtraction = 243; break;
				case 34: subtraction = 80; break;
				case 35: subtraction = 169; break;
				case 36: subtraction = 130; break;
				case 37: subtraction = 99; break;
				case 38: subtraction = 119; break;
				case 39: subtraction = 225; break;
				case 40: subtraction = 5; break;
				case 41: subtraction = 203; break;
				case 42: subtraction = 52; break;
				case 43: subtraction = 67; break;
				case 44: subtraction = 168; break;
				case 45: subtraction = 200; break;
				case 46: subtraction = 45; break;
				case 47: subtraction = 23; break;
				case 48: subtraction = 126; break;
				case 49: subtraction = 53; break;
				case 50: subtraction = 164; break;
				case 51: subtraction = 123; break;
				case 52: subtraction = 150; break;
				case 53: subtraction = 44; break;
				case 54: subtraction = 197; break;
				case 55: subtraction = 153; break;
				case 56: subtraction = 108; break;
				case 57: subtraction = 35; break;
				case 58: subtraction = 234; break;
				case 59: subtraction = 137; break;
				case 60: subtraction = 66; break;
				case 61: subtraction = 104; break;
				case 62: subtraction = 140; break;
				case 63: subtraction = 205; break;
				case 64: subtraction = 90; break;
				case 65: subtraction = 230; break;
				case 66: subtraction = 229; break;
				case 67: subtraction = 22; break;
				case 68: subtraction = 173; break;
				case 69: subtraction = 196; break;
				case 70: subtraction = 156; break;
				case 71: subtraction = 98; break;
				case 72: subtraction = 139; break;
				case 73: subtraction = 39; break;
				case 74: subtraction = 41; break;
				case 75: subtraction = 226; break;
				case 76: subtraction = 121; break;
				case 77: subtraction = 172; break;
				case 78: subtraction = 129; break;
				case 79: subtraction = 241; break;
				case 80: subtraction = 75; break;
				case 81: subtraction = 252; break;
				case 82: subtraction = 143; break;
				case 83: subtraction = 34; break;
				case 84: subtraction = 224; break;
				case 85: subtraction = 218; break;
				case 86: subtraction = 188; break;
				case 87: subtraction = 20; break;
				case 88: subtraction = 107; break;
				case 89: subtraction = 43; break;
				case 90: subtraction = 235; break;
				case 91: subtraction = 174; break;
				case 92: subtraction = 54; break;
				case 93: subtraction = 115; break;
				case 94: subtraction = 94; break;
				case 95: subtraction = 106; break;
				case 96: subtraction = 13; break;
				case 97: subtraction = 254; break;
				case 98: subtraction = 76; break;
				case 99: subtraction = 111; break;
				case 100: subtraction = 233; break;
				case 101: subtraction = 40; break;
				case 102: subtraction = 199; break;
				case 103: subtraction = 17; break;
				case 104: subtraction = 122; break;
				case 105: subtraction = 242; break;
				case 106: subtraction = 214; break;
				case 107: subtraction = 18; break;
				case 108: subtraction = 49; break;
				case 109: subtraction = 69; break;
				case 110: subtraction = 55; break;
				case 111: subtraction = 12; break;
				case 112: subtraction = 81; break;
				case 113: subtraction = 96; break;
				case 114: subtraction = 38; break;
				case 115: subtraction = 167; break;
				case 116: subtraction = 190; break;
				case 117: subtraction = 2; break;
				case 118: subtraction = 181; break;
				case 119: subtraction = 84; break;
				case 120: subtraction = 29; break;
				case 121: subtraction = 163; break;
				case 122: subtraction = 208; break;
				case 123: subtraction = 192; break;
				case 124: subtraction = 182; break;
				case 125: subtraction = 8; break;
				case 126: subtraction = 9; break;
				case 127: subtraction = 125; break;
				case 128: subtraction = 149; break;
				case 129: subtraction = 201; break;
				case 130: subtraction = 161; break;
				case 131: subtraction = 10; break;
				case 132: subtraction = 198; break;
				case 133: subtraction = 101; break;
				case 134: subtraction = 189; break;
				case 135: subtraction = 240; break;
				case 136: subtraction = 223; break;
				case 137: subtraction = 64; break;
				case 138: subtraction = 128; break;
				case 139: subtraction = 93; break;
				case 140: subtraction = 178; break;
				case 141: subtraction = 247; break;
				case 142: subtraction = 110; break;
				case 143: subtraction = 142; break;
				case 144: subtraction = 191; break;
				case 145: subtraction = 82; break;
				case 146: subtraction = 65; break;
				case 147: subtraction = 187; break;
				case 148: subtraction = 246; break;
				case 149: subtraction = 245; break;
				case 150: subtraction = 50; break;
				case 151: subtraction = 244; break;
				case 152: subtraction = 19; break;
				case 153: subtraction = 213; break;
				case 154: subtraction = 145; break;
				case 155: subtraction = 248; break;
				case 156: subtraction = 63; break;
				case 157: subtraction = 102; break;
				case 158: subtraction = 26; break;
				case 159: subtraction = 166; break;
				case 160: subtraction = 118; break;
				case 161: subtraction = 60; break;
				case 162: subtraction = 21; break;
				case 163: subtraction = 216; break;
				case 164: subtraction = 221; break;
				case 165: subtraction = 138; break;
				case 166: subtraction = 95; break;
				case 167: subtraction = 25; break;
				case 168: subtraction = 77; break;
				case 169: subtraction = 158; break;
				case 170: subtraction = 85; break;
				case 171: subtraction = 86; break;
				case 172: subtraction = 179; break;
				case 173: subtraction = 14; break;
				case 174: subtraction = 73; break;
				case 175: subtraction = 253; break;
				case 176: subtraction = 159; break;
				case 177: subtraction = 162; break;
				case 178: subtraction = 124; break;
				case 179: subtraction = 105; break;
				case 180: subtraction = 78; break;
				case 181: subtraction = 144; break;
				case 182: subtraction = 210; break;
				case 183: subtraction = 132; break;
				case 184: subtraction = 103; break;
				case 185: subtraction = 68; break;
				case 186: subtraction = 51; break;
				case 187: subtraction = 250; break;
				case 188: subtraction = 184; break;
				case 189: subtraction = 62; break;
				case 190: subtraction = 136; break;
				case 191: subtraction = 112; break;
				case 192: subtraction = 30; break;
				case 193: subtraction = 70; break;
				case 194: subtraction = 56; break;
				case 195: subtraction = 89; break;
				case 196: subtraction = 220; break;
				case 197: subtraction = 6; break;
				case 198: subtraction = 133; break;
				case 199: subtraction = 236; break;
				case 200: subtraction = 194; break;
				case 201: subtraction = 177; break;
				case 202: subtraction = 202; break;
				case 203: subtraction = 32; break;
				case 204: subtraction = 204; break;
				case 205: subtraction = 171; break;
				case 206: subtraction = 207; break;
				case 207: subtraction = 147; break;
				case 208: subtraction = 0; break;
				case 209: subtraction = 157; break;
				case 210: subtraction = 152; break;
				case 211: subtraction = 31; break;
				case 212: subtraction = 215; break;
				case 213: subtraction = 92; break;
				case 214: subtraction = 219; break;
				case 215: subtraction = 11; break;
				case 216: subtraction = 249; break;
				case 217: subtraction = 141; break;
				case 218: subtraction = 134; break;
				case 219: subtraction = 185; break;
				case 220: subtraction = 180; break;
				case 221: subtraction = 1; break;
				case 222: subtraction = 165; break;
				case 223: subtraction = 251; break;
				case 224: subtraction = 7; break;
				case 225: subtraction = 59; break;
				case 226: subtraction = 209; break;
				case 227: subtraction = 71; break;
				case 228: subtraction = 239; break;
				case 229: subtraction = 175; break;
				case 230: subtraction = 231; break;
				case 231: subtraction = 72; break;
				case 232: subtraction = 37; break;
				case 233: subtraction = 155; break;
				case 234: subtraction = 114; break;
				case 235: subtraction = 16; break;
				case 236: subtraction = 87; break;
				case 237: subtraction = 116; break;
				case 238: subtraction = 58; break;
				case 239: subtraction = 160; break;
				case 240: subtraction = 151; break;
				case 241: subtraction = 57; break;
				case 242: subtraction = 183; break;
				case 243: subtraction = 97; break;
				case 244: subtraction = 113; break;
				case 245: subtraction = 228; break;
				case 246: subtraction = 206; break;
				case 247: subtraction = 232; break;
				case 248: subtraction = 255; break;
				case 249: subtraction = 74; break;
				case 250: subtraction = 117; break;
				case 251: subtraction = 217; break;
				case 252: subtraction = 91; break;
				case 253: subtraction = 88; break;
				case 254: subtraction = 127; break;
				default: subtraction = 15;
			}
			// Each seed byte minus the subtraction, wrapped into 0..255; e.g. a low byte of 16
			// with subtraction 33 gives -17, corrected to 239.
			int keyByte1 = seed & 0xFF;
			keyByte1 -= subtraction;
			if (keyByte1 < 0)
				keyByte1 += 256;
			int keyByte2 = (seed & 0xFFFF) >>> 8;
			keyByte2 -= subtraction;
			if (keyByte2 < 0)
				keyByte2 += 256;
			// Even positions use keyByte1 and odd ones keyByte2; after each char its key rotates
			// right by 3 within 8 bits and is XORed with the just-decoded char, so every later
			// char depends on the text before it. The selector char at position 0 is decoded as
			// well.
			for (int i = 0; i < encoded.length; i++) {
				if (i % 2 == 0) {
					encoded[i] = (char)(encoded[i] ^ keyByte1);
					keyByte1 = ((keyByte1 >>> 3 | keyByte1 << 5) ^ encoded[i]) & 0xFF;
					continue;
				}
				encoded[i] = (char)(encoded[i] ^ keyByte2);
				keyByte2 = ((keyByte2 >>> 3 | keyByte2 << 5) ^ encoded[i]) & 0xFF;
			}
			// Interning makes equal decoded strings share one instance.
			decodedStrings[key] = (new String(encoded)).intern();
		}
		return decodedStrings[key];
	}

}
