/*
 * Translates class, method, field and type names into replacement names at runtime. It builds a
 * key from the owner's internal name and a separator-joined descriptor, hashes the key, looks the
 * hash up in reverseMap and unmasks the stored value with a second, salted hash of the same key.
 * Method and field lookups try the owner class first, then its supertypes in a cached depth-first
 * order, and the first key that hits wins. All methods share the static digest, tables and caches,
 * and any miss or failure returns the input name unchanged. The reverse table is filled by
 * decodeEntries from strings that decodeString unmasks from encryptedStrings.
 */
package de.zallabex.anticheat;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class NameRemapper {

    /**
     * Shared hash used both for the lookup hash and the unmasking key; every use resets it first.
     * While it is null each public mapper returns its input unchanged.
     */
    private static MessageDigest digest;
    /**
     * Encoding used to turn key strings into bytes before hashing.
     */
    private static String charsetName;
    /**
     * Appended to the key before hashing in xorWithDigest, so the unmasking key differs from the
     * lookup hash of the same key.
     */
    private static String salt;
    private static int counter;

    /**
     * Maps the signed BigInteger of a key's hash to the masked replacement name; decodeEntries
     * fills it.
     */
    private static HashMap reverseMap;
    /**
     * Per-class overrides that mapClassName uses for parameter types in place of the internal
     * name.
     */
    private static HashMap aliasTable;

    /**
     * The key is ownerInternal + separator + name + separator, then each parameter's mapClassName
     * result plus a separator; the return type is not part of it. Example: owner java.lang.String,
     * name foo, params {int} with no alias gives "java/lang/String" + sep + "foo" + sep + "int" +
     * sep. Null or empty params give just sep + name + sep.
     */
    public static String mapMethodName(String name, Class owner, Class[] params) {
        try {
            if (digest == null || owner == null) {
                return name;
            }
            String ownerInternal = owner.getName().replace('.', '/');

            StringBuilder sb = new StringBuilder();
            sb.append(separator).append(name).append(separator);
            if (params != null && params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    sb.append(mapClassName(params[i])).append(separator);
                }
            }
            String descriptor = sb.toString();

            // A mapping declared on the owner itself wins over any inherited one.
            String mapped = lookupMapped(ownerInternal + descriptor);
            if (mapped != null) {
                return mapped;
            }

            // The owner-free descriptor is reused, and each ancestor's internal name is put in
            // front of it.
            mapped = searchHierarchy(owner, descriptor);
            return mapped != null ? mapped : name;
        } catch (Throwable t) {
            return name;
        }
    }

    /**
     * The field key has one separator before the name and none after, so its form differs from a
     * method key that has the same name. The argument order (owner, name) is the reverse of
     * mapMethodName.
     */
    public static String mapFieldName(Class owner, String name) {
        try {
            if (digest == null || owner == null) {
                return name;
            }
            String ownerInternal = owner.getName().replace('.', '/');
            StringBuilder sb = new StringBuilder();
            sb.append(separator).append(name);
            String descriptor = sb.toString();

            String mapped = lookupMapped(ownerInternal + descriptor);
            if (mapped != null) {
                return mapped;
            }

            mapped = searchHierarchy(owner, descriptor);
            return mapped != null ? mapped : name;
        } catch (Throwable t) {
            return name;
        }
    }

    /**
     * Ancestors come superclass chain first, then interfaces, so a mapping on a nearer superclass
     * shadows one on an interface. Returns null when no ancestor key hits.
     */
    private static String searchHierarchy(Class owner, String descriptor) {
        ArrayList ancestors = getHierarchy(owner);
        int count = ancestors.size();
        for (int i = 0; i < count; i++) {
            String parent = (String) ancestors.get(i);
            String mapped = lookupMapped(parent + descriptor);
            if (mapped != null) {
                return mapped;
            }
        }
        return null;
    }

    /**
     * An alias entry takes precedence. Otherwise dots become slashes, so the array class String[]
     * becomes "[Ljava/lang/String;" and int stays "int".
     */
    private static String mapClassName(Class c) {
        if (aliasTable.containsKey(c)) {
            return (String) aliasTable.get(c);
        } else {
            return c.getName().replace('.', '/');
        }
    }
    
    private static final boolean debug = false;
    
    /**
     * Accepts a bare dotted or slashed name, optionally wrapped as L...; and prefixed by brackets,
     * and looks up type + separator. Example: "[[Ljava.lang.Foo;" gives start 2, strips to
     * "java.lang.Foo", looks up "java/lang/Foo" + sep, and a hit "a/b" comes back as "[[La.b;".
     */
    public static String mapTypeName(String name) {
        if (digest == null) {
            return name;
        }
    	try {
	        // lastIndexOf gives -1 when there is no bracket, so start is then 0.
	        int start = name.lastIndexOf("[") + 1;
	        String type = name.substring(start);
	        // a primitive array element type is left unchanged
	        if (start > 0 && type.length() == 1) {
	            return name;
	        }
	        // The L and ; are stripped only when both are present.
	        boolean object = type.charAt(0) == 'L'
	                && type.charAt(type.length() - 1) == ';';
	        if (object) {
	            type = type.substring(1, type.length() - 1);
	        }
	        // Remembers the dotted form so the result uses the same separator style as the input.
	        boolean dot = type.indexOf('.') > -1;
	        if (dot) {
	            type = type.replace('.', '/');
	        }
	        // An empty name fails at charAt(0) above, and the catch returns it unchanged.
	        String mapped = lookupMapped(type + separator);
	        if (mapped == null) {
	            return name;
	        }
	        if (dot) {
	            mapped = mapped.replace('/', '.');
	        }
	        StringBuilder sb = new StringBuilder();
	        // start counts every character up to and including the last bracket, and each is
	        // rewritten as one bracket.
	        for (int i = 0; i < start; ++i) {
	            sb.append('[');
	        }
	        if (object) {
	            sb.append('L');
	        }
	        sb.append(mapped);
	        if (object) {
	            sb.append(';');
	        }
	        return sb.toString();
    	} catch(Throwable t) {
    		return name;
    	}
    }

    /**
     * Keyed by getName, so the list is computed once per class name. The cached list instance
     * itself is returned to callers.
     */
    private static ArrayList getHierarchy(Class classType) {
        String key = classType.getName();
        ArrayList cached = (ArrayList) hierarchyCache.get(key);
        if (cached != null) {
            return cached;
        }
        ArrayList result = new ArrayList();
        // A fresh seen map per computation lists a supertype reached along two paths, such as a
        // shared interface, only once.
        collectSupertypes(classType, result, new HashMap());
        hierarchyCache.put(key, result);
        return result;
    }

    /**
     * Builds a depth-first pre-order of internal names. For class C extends B implements I, where
     * B extends Object, the output is B, java/lang/Object, I. For an interface getSuperclass is
     * null, so only its superinterfaces are visited.
     */
    private static void collectSupertypes(Class classType, ArrayList out, HashMap seen) {
        Class parent = classType.getSuperclass();
        if (parent != null && !seen.containsKey(parent)) {
            out.add(internalName(parent));
            seen.put(parent, parent);
            collectSupertypes(parent, out, seen);
        }
        Class[] interfaces = classType.getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            Class iface = interfaces[i];
            if (!seen.containsKey(iface)) {
                out.add(internalName(iface));
                seen.put(iface, iface);
                collectSupertypes(iface, out, seen);
            }
        }
    }

    private static String internalName(Class classType) {
        return classType.getName().replace('.', '/');
    }

    /**
     * Memo of key to unmasked name, with the literal "" stored as the marker for a key known to
     * miss.
     */
    private static HashMap mappedCache;
    /**
     * Class name to its ancestor list, as built by getHierarchy.
     */
    private static HashMap hierarchyCache;

    // Looks the name up by its digest; misses are cached as "" and reported as null.
    private static String lookupMapped(String name) {
    	// A cached name or "" marker skips hashing entirely. Otherwise the key bytes are hashed
    	// and read as a signed two's-complement BigInteger, so the BigInteger keys that
    	// decodeEntries stores must hold that same signed value.
    	String mapped = (String) mappedCache.get(name);
        if (mapped == null) {
             // The digest is shared with xorWithDigest and earlier calls, so leftover input must
             // be cleared.
             digest.reset();
             try {
                 digest.update(name.getBytes(charsetName));
             } catch (UnsupportedEncodingException e) {}

             byte[] hash = digest.digest();
             BigInteger bigHash = new BigInteger(hash);
             mapped = (String) reverseMap.get(bigHash);
             if (mapped != null) {
                  // Table values are masked, and the key string itself, salted, yields the
                  // unmasking bytes.
                  mapped = xorWithDigest(name, mapped);
                  mappedCache.put(name, mapped);
             } else {
                  mappedCache.put(name, "");
             }
        }
        
        // The marker compared here is the same interned literal stored above, so the reference
        // check matches it.
        if(mapped == "") {
        	return null;
        } else {
        	return mapped;
        }
    }

    /**
     * XORs each char with a byte of the hash of name + salt. For indexes below the hash length
     * minus one it uses key[i], and past that key[i % length], so a 20-byte hash gives key[19] at
     * i = 19 and key[5] at i = 25. A negative byte sign-extends before the XOR: 'a' (0x61) with
     * byte 0x80 becomes char 0xFFE1. Applying the XOR twice with the same key gives back the
     * input.
     */
    private static String xorWithDigest(String name, String value) {
        // Clears state left by the lookup hash of the same name.
        digest.reset();
        byte[] bytes = null;
        try {
            bytes = (name + salt).getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {}
        digest.update(bytes);
        byte[] key = digest.digest();
        char[] data = value.toCharArray();
        StringBuilder result = new StringBuilder(data.length);
        for (int i = 0; i < data.length; ++i) {
            char c = data[i];
            byte k = i < key.length - 1 ? key[i] : key[i % key.length];
            result.append((char)(c ^ k));
        }
        return result.toString();
    }

	/**
	 * Joins the parts of every key: one after a type name, one before a field name, and one around
	 * a method name and after each parameter.
	 */
	private static String separator;
	
	/**
	 * This and the nine methods below have empty bodies and leave the given map unchanged.
	 */
	private static void populateSpareFirst(HashMap map) {
		
	}
	
	private static void populateSpareSecond(HashMap map) {
		
	}
	
	private static void populateSpareThird(HashMap map) {
		
	}
	
	private static void populateSpareFourth(HashMap map) {
		
	}
	
	private static void populateSpareFifth(HashMap map) {
		
	}
	
	private static void populateSpareSixth(HashMap map) {
		
	}
	
	private static void populateSpareSeventh(HashMap map) {
		
	}
	
	private static void populateSpareEighth(HashMap map) {
		
	}
	
	private static void populateSpareNinth(HashMap map) {
		
	}
	
	private static void populateSpareTenth(HashMap map) {
		
	}
	
	/**
	 * Each call unmasks one stored string with its own slot and seed and parses it into the map. A
	 * later string overwrites an earlier entry that has the same key.
	 */
	private static void populateEntries(HashMap hashMap) {
		decodeEntries(hashMap, decodeString(-30988, 3202));
		decodeEntries(hashMap, decodeString(-30985, 31911));
		decodeEntries(hashMap, decodeString(-30986, 14722));
		decodeEntries(hashMap, decodeString(-30987, -4672));
    }
	
	// Each entry is a length-prefixed name followed by a length-prefixed base-36 key.
	private static void decodeEntries(HashMap map, String data) {
        int len = data.length();
        int pos = 0;
        while(true) {
			 char nameLen = data.charAt(pos++);
			 String name = data.substring(pos, pos + nameLen);
			 pos += name.length();
			 char valueLen = data.charAt(pos++);
			 String value = data.substring(pos, pos + valueLen);
			 pos += value.length();
			 // A key that repeats keeps the name parsed last.
			 map.put(new BigInteger(value, 36), name);
			 if(pos >= len) {
				break;
			 }
        }
    }

	/**
	 * Decodes the stored string at the slot derived from {@code slot}, caching the
	 * result.
	 * 
	 * @param slot
	 *            encoded slot index
	 * @param hash
	 *            seed for the two alternating key bytes
	 * @return the decoded string
	 */
	private static String decodeString(final int slot, int hash) {
		// 1 - check if decoded
		final int index = (slot ^ 0xFFFF86F7) & 0xFFFF;
		// index is the low 16 bits after the XOR, so it lies in 0..65535. Each slot is unmasked at
		// most once and then served from decodedStrings.
		if (decodedStrings[index] == null) {
			// 1.1 - Get string as char array and decode!
			char[] stringChars = encryptedStrings[index].toCharArray();
			int secretInt = 0;
			// The low byte of the first masked char selects secretInt, and 0xFF falls to the
			// default. An empty stored string fails here on stringChars[0].
			switch (stringChars[0] & 0xFF) {
			case 0x00:
				secretInt = 0x7C;
				break;
			case 0x01:
				secretInt = 0xD7;
				break;
			case 0x02:
				secretInt = 0x21;
				break;
			case 0x03:
				secretInt = 0x7B;
				break;
			case 0x04:
				secretInt = 0xD8;
				break;
			case 0x05:
				secretInt = 0x88;
				break;
			case 0x06:
				secretInt = 0xFD;
				break;
			case 0x07:
				secretInt = 0x29;
				break;
			case 0x08:
				secretInt = 0xCA;
				break;
			case 0x09:
				secretInt = 0x0B;
				break;
			case 0x0A:
				secretInt = 0xB5;
				break;
			case 0x0B:
				secretInt = 0x14;
				break;
			case 0x0C:
				secretInt = 0x3F;
				break;
			case 0x0D:
				secretInt = 0x70;
				break;
			case 0x0E:
				secretInt = 0x83;
				break;
			case 0x0F:
				secretInt = 0x32;
				break;
			case 0x10:
				secretInt = 0x97;
				break;
			case 0x11:
				secretInt = 0x2A;
				break;
			case 0x12:
				secretInt = 0x96;
				break;
			case 0x13:
				secretInt = 0xE9;
				break;
			case 0x14:
				secretInt = 0x91;
				break;
			case 0x15:
				secretInt = 0x71;
				break;
			case 0x16:
				secretInt = 0x92;
				break;
			case 0x17:
				secretInt = 0x60;
				break;
			case 0x18:
				secretInt = 0x72;
				break;
			case 0x19:
				secretInt = 0x48;
				break;
			case 0x1A:
				secretInt = 0xA4;
				break;
			case 0x1B:
				secretInt = 0x09;
				break;
			case 0x1C:
				secretInt = 0x2C;
				break;
			case 0x1D:
				secretInt = 0xD0;
				break;
			case 0x1E:
				secretInt = 0x1B;
				break;
			case 0x1F:
				secretInt = 0xBE;
				break;
			case 0x20:
				secretInt = 0x4F;
				break;
			case 0x21:
				secretInt = 0xDF;
				break;
			case 0x22:
				secretInt = 0x4C;
				break;
			case 0x23:
				secretInt = 0xB6;
				break;
			case 0x24:
				secretInt = 0xC5;
				break;
			case 0x25:
				secretInt = 0xBA;
				break;
			case 0x26:
				secretInt = 0xE6;
				break;
			case 0x27:
				secretInt = 0x28;
				break;
			case 0x28:
				secretInt = 0x9E;
				break;
			case 0x29:
				secretInt = 0x15;
				break;
			case 0x2A:
				secretInt = 0x3A;
				break;
			case 0x2B:
				secretInt = 0x80;
				break;
			case 0x2C:
				secretInt = 0xC9;
				break;
			case 0x2D:
				secretInt = 0x8E;
				break;
			case 0x2E:
				secretInt = 0xDA;
				break;
			case 0x2F:
				secretInt = 0x50;
				break;
			case 0x30:
				secretInt = 0x7A;
				break;
			case 0x31:
				secretInt = 0x1C;
				break;
			case 0x32:
				secretInt = 0x9B;
				break;
			case 0x33:
				secretInt = 0x18;
				break;
			case 0x34:
				secretInt = 0xFA;
				break;
			case 0x35:
				secretInt = 0x57;
				break;
			case 0x36:
				secretInt = 0x19;
				break;
			case 0x37:
				secretInt = 0x94;
				break;
			case 0x38:
				secretInt = 0x0E;
				break;
			case 0x39:
				secretInt = 0xF1;
				break;
			case 0x3A:
				secretInt = 0x8B;
				break;
			case 0x3B:
				secretInt = 0x85;
				break;
			case 0x3C:
				secretInt = 0xBC;
				break;
			case 0x3D:
				secretInt = 0x1F;
				break;
			case 0x3E:
				secretInt = 0x78;
				break;
			case 0x3F:
				secretInt = 0xF6;
				break;
			case 0x40:
				secretInt = 0xE7;
				break;
			case 0x41:
				secretInt = 0x3B;
				break;
			case 0x42:
				secretInt = 0xA7;
				break;
			case 0x43:
				secretInt = 0xC2;
				break;
			case 0x44:
				secretInt = 0x98;
				break;
			case 0x45:
				secretInt = 0xE2;
				break;
			case 0x46:
				secretInt = 0x34;
				break;
			case 0x47:
				secretInt = 0xB0;
				break;
			case 0x48:
				secretInt = 0x33;
				break;
			case 0x49:
				secretInt = 0xE0;
				break;
			case 0x4A:
				secretInt = 0x64;
				break;
			case 0x4B:
				secretInt = 0xF2;
				break;
			case 0x4C:
				secretInt = 0x8A;
				break;
			case 0x4D:
				secretInt = 0x26;
				break;
			case 0x4E:
				secretInt = 0x07;
				break;
			case 0x4F:
				secretInt = 0xBB;
				break;
			case 0x50:
				secretInt = 0x6B;
				break;
			case 0x51:
				secretInt = 0xCD;
				break;
			case 0x52:
				secretInt = 0xD1;
				break;
			case 0x53:
				secretInt = 0xA3;
				break;
			case 0x54:
				secretInt = 0x4D;
				break;
			case 0x55:
				secretInt = 0x76;
				break;
			case 0x56:
				secretInt = 0xC7;
				break;
			case 0x57:
				secretInt = 0x52;
				break;
			case 0x58:
				secretInt = 0x08;
				break;
			case 0x59:
				secretInt = 0xA9;
				break;
			case 0x5A:
				secretInt = 0x7E;
				break;
			case 0x5B:
				secretInt = 0xC3;
				break;
			case 0x5C:
				secretInt = 0xD6;
				break;
			case 0x5D:
				secretInt = 0xE5;
				break;
			case 0x5E:
				secretInt = 0x43;
				break;
			case 0x5F:
				secretInt = 0x05;
				break;
			case 0x60:
				secretInt = 0x65;
				break;
			case 0x61:
				secretInt = 0x16;
				break;
			case 0x62:
				secretInt = 0x25;
				break;
			case 0x63:
				secretInt = 0x53;
				break;
			case 0x64:
				secretInt = 0x62;
				break;
			case 0x65:
				secretInt = 0x74;
				break;
			case 0x66:
				secretInt = 0x54;
				break;
			case 0x67:
				secretInt = 0x79;
				break;
			case 0x68:
				secretInt = 0x2D;
				break;
			case 0x69:
				secretInt = 0x3C;
				break;
			case 0x6A:
				secretInt = 0xA8;
				break;
			case 0x6B:
				secretInt = 0xF8;
				break;
			case 0x6C:
				secretInt = 0xF9;
				break;
			case 0x6D:
				secretInt = 0x40;
				break;
			case 0x6E:
				secretInt = 0x63;
				break;
			case 0x6F:
				secretInt = 0xF4;
				break;
			case 0x70:
				secretInt = 0xA2;
				break;
			case 0x71:
				secretInt = 0xAA;
				break;
			case 0x72:
				secretInt = 0x1A;
				break;
			case 0x73:
				secretInt = 0x4E;
				break;
			case 0x74:
				secretInt = 0x17;
				break;
			case 0x75:
				secretInt = 0xE4;
				break;
			case 0x76:
				secretInt = 0xD5;
				break;
			case 0x77:
				secretInt = 0x0C;
				break;
			case 0x78:
				secretInt = 0x99;
				break;
			case 0x79:
				secretInt = 0x5D;
				break;
			case 0x7A:
				secretInt = 0x9D;
				break;
			case 0x7B:
				secretInt = 0x35;
				break;
			case 0x7C:
				secretInt = 0x89;
				break;
			case 0x7D:
				secretInt = 0x4A;
				break;
			case 0x7E:
				secretInt = 0x8D;
				break;
			case 0x7F:
				secretInt = 0x8F;
				break;
			case 0x80:
				secretInt = 0xCF;
				break;
			case 0x81:
				secretInt = 0x46;
				break;
			case 0x82:
				secretInt = 0xFB;
				break;
			case 0x83:
				secretInt = 0xDC;
				break;
			case 0x84:
				secretInt = 0x2B;
				break;
			case 0x85:
				secretInt = 0x82;
				break;
			case 0x86:
				secretInt = 0xA1;
				break;
			case 0x87:
				secretInt = 0xD3;
				break;
			case 0x88:
				secretInt = 0xCE;
				break;
			case 0x89:
				secretInt = 0xB3;
				break;
			case 0x8A:
				secretInt = 0xF3;
				break;
			case 0x8B:
				secretInt = 0x3D;
				break;
			case 0x8C:
				secretInt = 0x2E;
				break;
			case 0x8D:
				secretInt = 0x84;
				break;
			case 0x8E:
				secretInt = 0x38;
				break;
			case 0x8F:
				secretInt = 0xDD;
				break;
			case 0x90:
				secretInt = 0xCC;
				break;
			case 0x91:
				secretInt = 0x90;
				break;
			case 0x92:
				secretInt = 0x5E;
				break;
			case 0x93:
				secretInt = 0xAE;
				break;
			case 0x94:
				secretInt = 0xA5;
				break;
			case 0x95:
				secretInt = 0x5C;
				break;
			case 0x96:
				secretInt = 0xEF;
				break;
			case 0x97:
				secretInt = 0x04;
				break;
			case 0x98:
				secretInt = 0x22;
				break;
			case 0x99:
				secretInt = 0x77;
				break;
			case 0x9A:
				secretInt = 0xC1;
				break;
			case 0x9B:
				secretInt = 0xEA;
				break;
			case 0x9C:
				secretInt = 0x59;
				break;
			case 0x9D:
				secretInt = 0xF7;
				break;
			case 0x9E:
				secretInt = 0xD2;
				break;
			case 0x9F:
				secretInt = 0xC4;
				break;
			case 0xA0:
				secretInt = 0x30;
				break;
			case 0xA1:
				secretInt = 0xB2;
				break;
			case 0xA2:
				secretInt = 0x55;
				break;
			case 0xA3:
				secretInt = 0x4B;
				break;
			case 0xA4:
				secretInt = 0x24;
				break;
			case 0xA5:
				secretInt = 0x1D;
				break;
			case 0xA6:
				secretInt = 0x95;
				break;
			case 0xA7:
				secretInt = 0xAC;
				break;
			case 0xA8:
				secretInt = 0x49;
				break;
			case 0xA9:
				secretInt = 0x00;
				break;
			case 0xAA:
				secretInt = 0x45;
				break;
			case 0xAB:
				secretInt = 0x0D;
				break;
			case 0xAC:
				secretInt = 0x81;
				break;
			case 0xAD:
				secretInt = 0x61;
				break;
			case 0xAE:
				secretInt = 0x6C;
				break;
			case 0xAF:
				secretInt = 0xD4;
				break;
			case 0xB0:
				secretInt = 0x47;
				break;
			case 0xB1:
				secretInt = 0xBD;
				break;
			case 0xB2:
				secretInt = 0x69;
				break;
			case 0xB3:
				secretInt = 0x2F;
				break;
			case 0xB4:
				secretInt = 0xED;
				break;
			case 0xB5:
				secretInt = 0x9C;
				break;
			case 0xB6:
				secretInt = 0x9A;
				break;
			case 0xB7:
				secretInt = 0x58;
				break;
			case 0xB8:
				secretInt = 0xC8;
				break;
			case 0xB9:
				secretInt = 0x9F;
				break;
			case 0xBA:
				secretInt = 0x51;
				break;
			case 0xBB:
				secretInt = 0x66;
				break;
			case 0xBC:
				secretInt = 0xF5;
				break;
			case 0xBD:
				secretInt = 0xFE;
				break;
			case 0xBE:
				secretInt = 0xE3;
				break;
			case 0xBF:
				secretInt = 0xEE;
				break;
			case 0xC0:
				secretInt = 0x12;
				break;
			case 0xC1:
				secretInt = 0xFC;
				break;
			case 0xC2:
				secretInt = 0x37;
				break;
			case 0xC3:
				secretInt = 0x3E;
				break;
			case 0xC4:
				secretInt = 0x8C;
				break;
			case 0xC5:
				secretInt = 0x6A;
				break;
			case 0xC6:
				secretInt = 0x41;
				break;
			case 0xC7:
				secretInt = 0x86;
				break;
			case 0xC8:
				secretInt = 0xAF;
				break;
			case 0xC9:
				secretInt = 0x23;
				break;
			case 0xCA:
				secretInt = 0xDB;
				break;
			case 0xCB:
				secretInt = 0x5B;
				break;
			case 0xCC:
				secretInt = 0x67;
				break;
			case 0xCD:
				secretInt = 0xD9;
				break;
			case 0xCE:
				secretInt = 0x36;
				break;
			case 0xCF:
				secretInt = 0x02;
				break;
			case 0xD0:
				secretInt = 0xB7;
				break;
			case 0xD1:
				secretInt = 0xC0;
				break;
			case 0xD2:
				secretInt = 0x75;
				break;
			case 0xD3:
				secretInt = 0xB8;
				break;
			case 0xD4:
				secretInt = 0x68;
				break;
			case 0xD5:
				secretInt = 0xB4;
				break;
			case 0xD6:
				secretInt = 0xEB;
				break;
			case 0xD7:
				secretInt = 0xBF;
				break;
			case 0xD8:
				secretInt = 0x01;
				break;
			case 0xD9:
				secretInt = 0x27;
				break;
			case 0xDA:
				secretInt = 0xB1;
				break;
			case 0xDB:
				secretInt = 0x13;
				break;
			case 0xDC:
				secretInt = 0xE1;
				break;
			case 0xDD:
				secretInt = 0xA0;
				break;
			case 0xDE:
				secretInt = 0x6E;
				break;
			case 0xDF:
				secretInt = 0xB9;
				break;
			case 0xE0:
				secretInt = 0x7D;
				break;
			case 0xE1:
				secretInt = 0xEC;
				break;
			case 0xE2:
				secretInt = 0xDE;
				break;
			case 0xE3:
				secretInt = 0x56;
				break;
			case 0xE4:
				secretInt = 0x5F;
				break;
			case 0xE5:
				secretInt = 0xFF;
				break;
			case 0xE6:
				secretInt = 0xCB;
				break;
			case 0xE7:
				secretInt = 0xF0;
				break;
			case 0xE8:
				secretInt = 0x11;
				break;
			case 0xE9:
				secretInt = 0x93;
				break;
			case 0xEA:
				secretInt = 0x6F;
				break;
			case 0xEB:
				secretInt = 0x31;
				break;
			case 0xEC:
				secretInt = 0xAB;
				break;
			case 0xED:
				secretInt = 0x73;
				break;
			case 0xEE:
				secretInt = 0xE8;
				break;
			case 0xEF:
				secretInt = 0x7F;
				break;
			case 0xF0:
				secretInt = 0x0F;
				break;
			case 0xF1:
				secretInt = 0xA6;
				break;
			case 0xF2:
				secretInt = 0x5A;
				break;
			case 0xF3:
				secretInt = 0x39;
				break;
			case 0xF4:
				secretInt = 0x0A;
				break;
			case 0xF5:
				secretInt = 0x87;
				break;
			case 0xF6:
				secretInt = 0x03;
				break;
			case 0xF7:
				secretInt = 0xC6;
				break;
			case 0xF8:
				secretInt = 0xAD;
				break;
			case 0xF9:
				secretInt = 0x6D;
				break;
			case 0xFA:
				secretInt = 0x44;
				break;
			case 0xFB:
				secretInt = 0x42;
				break;
			case 0xFC:
				secretInt = 0x20;
				break;
			case 0xFD:
				secretInt = 0x10;
				break;
			case 0xFE:
				secretInt = 0x1E;
				break;
			default:
				secretInt = 0x06;
				break;
			}

			// Low byte of hash keys the even chars, high byte keys the odd chars
			int evenKey = (hash & 0xFF) - secretInt;
			// Wraps into 0..255. Example: low byte 0x10 and secretInt 0x20 give -16, then 240.
			if (evenKey < 0) {
				evenKey += 256;
			}
			// Masking to 16 bits and shifting by 8 yields the second-lowest byte of hash, reduced
			// by secretInt the same way.
			int oddKey = ((hash & 0xFFFF) >>> 8) - secretInt;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// 1.1.2 - XOR each char with its rolling key
			for (int charIndex = 0; charIndex < stringChars.length; charIndex++) {
				if ((charIndex % 2) == 0) {
					stringChars[charIndex] = (char) (stringChars[charIndex] ^ evenKey);
					// The key is rotated right by 3 within 8 bits and XORed with the char just
					// unmasked, so chars must be unmasked in order, each depending on the earlier
					// ones of the same parity. Example: key 0x01 rotates to 0x20, and after 'A'
					// (0x41) it becomes 0x61. Only the low byte of a char is changed, because the
					// key stays below 256.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ stringChars[charIndex]) & 0xFF;
				} else {
					stringChars[charIndex] = (char) (stringChars[charIndex] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ stringChars[charIndex]) & 0xFF;
				}
			}
			// 1.2 - We now can register decoded string!
			decodedStrings[index] = new String(stringChars).intern();
		}
		// Returns the cached interned instance, so repeated calls for a slot return the same
		// object.
		return decodedStrings[index];
	}

	/**
	 * Casting to the type variable T is unchecked and erased, so the throwable is rethrown as it
	 * is, even a checked one that the caller never declares. The method never returns normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Cache of unmasked strings, indexed by the same slot as encryptedStrings.
	 */
	private static final String[] decodedStrings;

	/**
	 * Masked source strings read by decodeString, one per slot index.
	 */
	private static final String[] encryptedStrings;
}
