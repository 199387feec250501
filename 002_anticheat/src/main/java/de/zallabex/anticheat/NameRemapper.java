package de.zallabex.anticheat;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class NameRemapper {

    private static MessageDigest digest;
    private static String charsetName;
    private static String salt;
    private static int counter;

    private static HashMap reverseMap;
    private static HashMap cache;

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

    private static String mapClassName(Class c) {
        if (cache.containsKey(c)) {
            return (String) cache.get(c);
        } else {
            return c.getName().replace('.', '/');
        }
    }
    
    private static final boolean debug = false;
    
    public static String mapTypeName(String name) {
        if (digest == null) {
            return name;
        }
    	try {
	        int start = name.lastIndexOf("[") + 1;
	        String type = name.substring(start);
	        // a primitive array element type is left unchanged
	        if (start > 0 && type.length() == 1) {
	            return name;
	        }
	        boolean object = type.charAt(0) == 'L'
	                && type.charAt(type.length() - 1) == ';';
	        if (object) {
	            type = type.substring(1, type.length() - 1);
	        }
	        boolean dot = type.indexOf('.') > -1;
	        if (dot) {
	            type = type.replace('.', '/');
	        }
	        String mapped = lookupMapped(type + separator);
	        if (mapped == null) {
	            return name;
	        }
	        if (dot) {
	            mapped = mapped.replace('/', '.');
	        }
	        StringBuilder sb = new StringBuilder();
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

    private static ArrayList getHierarchy(Class classType) {
        String key = classType.getName();
        ArrayList cached = (ArrayList) hierarchyCache.get(key);
        if (cached != null) {
            return cached;
        }
        ArrayList result = new ArrayList();
        collectSupertypes(classType, result, new HashMap());
        hierarchyCache.put(key, result);
        return result;
    }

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

    private static HashMap mappedCache;
    private static HashMap hierarchyCache;

    // Looks the name up by its digest; misses are cached as "" and reported as null.
    private static String lookupMapped(String name) {
    	String mapped = (String) mappedCache.get(name);
        if (mapped == null) {
             digest.reset();
             try {
                 digest.update(name.getBytes(charsetName));
             } catch (UnsupportedEncodingException e) {}

             byte[] hash = digest.digest();
             BigInteger bigHash = new BigInteger(hash);
             mapped = (String) reverseMap.get(bigHash);
             if (mapped != null) {
                  mapped = scrambleWithDigest(name, mapped);
                  mappedCache.put(name, mapped);
             } else {
                  mappedCache.put(name, "");
             }
        }
        
        if(mapped == "") {
        	return null;
        } else {
        	return mapped;
        }
    }

    private static String scrambleWithDigest(String name, String value) {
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

	private static String separator;
	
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
			 map.put(new BigInteger(value, 36), name);
			 if(pos >= len) {
				break;
			 }
        }
    }
}
