/*
 * Checks a license against a remote service and keeps the outcome in three flags that other code
 * reads through the getters. verify reads a key and a username from a YAML file in the plugin's
 * data folder, creating the file with default text if it is absent. It sends them in one HTTP
 * request together with a hashed machine fingerprint, the plugin version and the server address,
 * and the reply text sets invalid, enabled and warned and decides the boolean it returns.
 * fetchData makes a second request only after enabled has been set, and Base64-decodes the reply.
 * URLs, header names and console messages are read from STRINGS, which the static block fills when
 * the class is initialised.
 */
package de.zallabex.anticheat;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

public class LicenseChecker {

    /**
     * Set true when the request fails or when the first reply field matches STRINGS[34].
     */
    private boolean invalid = false;
    private boolean enabled = false;
    /**
     * Only ever set to true here; nothing in this class clears it.
     */
    private boolean warned = false;
    /**
     * Stored by verify and sent again by fetchData, which gets past its enabled check only after
     * verify has run.
     */
    private String licenseKey = null;
    /**
     * Holds 35 entries, indexed by fixed positions throughout the class.
     */
    private static final String[] STRINGS;

    // Unpacks the masked string table: the outer blob holds two packed blobs,
    // each of which is a sequence of length-prefixed masked strings.
    static {
        String[] packed = new String[2];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        // The first chunk is 8 chars long; each later length is the char that directly follows the
        // previous chunk.
        int chunkLength = 8;
        int position = -1;
        while (true) {
            position++;
            packed[count++] = unmaskOuter(source.substring(position, position + chunkLength));
            if ((position += chunkLength) >= sourceLength) {
                break;
            }
            // This char is a length prefix, and the increment at the top of the loop steps past
            // it.
            chunkLength = source.charAt(position);
        }
        String[] strings = new String[35];
        // packed[1] fills slots from 0 and returns the next free index, so packed[0] continues
        // from there; swapping these calls would shift every index.
        int offset = unpack(packed[1], 10, strings, 0);
        unpack(packed[0], 3, strings, offset);
        STRINGS = strings;
    }

    /**
     * Splits one packed blob into length-prefixed strings and returns the next free slot. With
     * firstLength 10, out[offset] takes chars 0..9, the char at 10 gives the next length n, and
     * the next string is chars 11..10+n.
     */
    private static int unpack(String packed, int firstLength, String[] out, int offset) {
        int length = packed.length();
        int chunkLength = firstLength;
        int position = -1;
        while (true) {
            position++;
            out[offset++] = unmaskInner(packed.substring(position, position + chunkLength));
            if ((position += chunkLength) >= length) {
                return offset;
            }
            chunkLength = packed.charAt(position);
        }
    }

    /**
     * XORs each char with one of seven key values, chosen by index mod 7, and interns the result;
     * applying the same XOR again restores the input.
     */
    private static String unmaskOuter(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 91;
                    break;
                case 1:
                    mask = 126;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 98;
                    break;
                case 4:
                    mask = 111;
                    break;
                case 5:
                    mask = 86;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Uses the same scheme as unmaskOuter with a different key, applied to each string after the
     * outer step.
     */
    private static String unmaskInner(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 19;
                    break;
                case 4:
                    mask = 21;
                    break;
                case 5:
                    mask = 37;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public boolean verify() {
        File file = new File(Main.getPluginInstance().getDataFolder() + STRINGS[23]);
        if (!file.exists()) {
            try {
                // A failure to create or write the file is only printed, and loading continues
                // with whatever is on disk.
                file.createNewFile();
                FileUtils.writeStringToFile(file, STRINGS[8]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        licenseKey = cfg.getString(STRINGS[18]);
        String lastUsername = cfg.getString(STRINGS[19]);
        HttpURLConnection conn = null;
        String data = null;
        try {
            String fp = machineFingerprint();
            String urlParams = STRINGS[31] + fp + STRINGS[30] + Main.version;
            URL url = new URL(STRINGS[20] + urlParams);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(STRINGS[9]);
            conn.addRequestProperty(STRINGS[3], Bukkit.getIp() + "" + Bukkit.getPort());
            conn.setRequestProperty(STRINGS[11], new StringBuilder().append(licenseKey).append("").append(lastUsername).toString());
            // Sends the request; the status is discarded, but getInputStream throws an IOException
            // for error statuses, which the catch below handles.
            conn.getResponseCode();
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String inputLine;
            StringBuffer errorResponse = new StringBuffer();
            while ((inputLine = br.readLine()) != null) {
                errorResponse.append(inputLine);
            }
            br.close();
            data = errorResponse.toString();
        } catch (IOException e) {
            // Any failure marks the license invalid, disables it and returns true.
            MessageUtil.sendMessage2(Bukkit.getConsoleSender(), STRINGS[32] + e.getMessage());
            invalid = true;
            enabled = false;
            return true;
        } catch (Exception e) {
            MessageUtil.sendMessage2(Bukkit.getConsoleSender(), STRINGS[32] + e.getMessage());
            invalid = true;
            enabled = false;
            return true;
        }
        if (data == null) {
            MessageUtil.sendMessage2(Bukkit.getConsoleSender(), STRINGS[29]);
            invalid = true;
            enabled = false;
            return true;
        }
        // On this reply the method returns false and leaves enabled and warned unchanged.
        if (data.equalsIgnoreCase(STRINGS[27])) {
            MessageUtil.sendMessage2(Bukkit.getConsoleSender(), STRINGS[26]);
            invalid = false;
            return false;
        }
        // A reply with three or four fields is read field by field: the first sets invalid, the
        // second sets enabled and the third may set warned.
        if (((data.split("")).length == 3) || (((data.split("")).length) == 4)) {
            if (data.split("")[0].equalsIgnoreCase(STRINGS[34])) {
                MessageUtil.sendMessage2(Bukkit.getConsoleSender(), STRINGS[28]);
                invalid = true;
            } else {
                MessageUtil.sendMessage2(Bukkit.getConsoleSender(), STRINGS[22]);
                invalid = false;
            }
            if (data.split("")[1].equalsIgnoreCase(STRINGS[10])) {
                MessageUtil.sendMessage2(Bukkit.getConsoleSender(), STRINGS[2]);
                enabled = true;
            } else {
                enabled = false;
            }
            if (data.split("")[2].equalsIgnoreCase(STRINGS[10])) {
                MessageUtil.sendMessage2(Bukkit.getConsoleSender(), STRINGS[4]);
                warned = true;
            }
            // The fourth field holds two parts: the second is printed if non-empty, and the method
            // returns the negation of the first. Boolean.valueOf gives true only for "true" in any
            // case, so "TRUE" returns false and anything else returns true.
            if ((data.split("")).length == 4) {
                String dataToSend = (data.split("")[3]).split("")[1];
                if (dataToSend.length() != 0) {
                    MessageUtil.sendMessage2(Bukkit.getConsoleSender(), dataToSend);
                }
                return !Boolean.valueOf((data.split("")[3]).split("")[0]);
            } else {
                return true;
            }
        }
        // Any other reply is printed after the message prefix; both flags are cleared and the
        // method returns false.
        MessageUtil.sendMessage2(Bukkit.getConsoleSender(), STRINGS[14] + data);
        invalid = false;
        enabled = false;
        return false;
    }

    /**
     * Hashes two system properties and one environment variable joined as text; a missing value
     * joins as "null". getBytes uses the platform default charset, so the same values can hash
     * differently on other platforms.
     */
    public static String machineFingerprint() {
        String sysPropDetail = System.getProperty(STRINGS[5])
                + System.getProperty(STRINGS[15])
                + System.getenv(STRINGS[1]);
        try {
            MessageDigest md = MessageDigest.getInstance(STRINGS[25]);
            md.update(sysPropDetail.getBytes());
            byte[] mdbytes = md.digest();
            StringBuffer sb = new StringBuffer();
            for (byte mdbyte : mdbytes) {
                // 0xff & keeps each byte in 0..255 before formatting, so byte -1 becomes 255.
                sb.append(String.format(STRINGS[17], (0xff & mdbyte)));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Declared as a throw so the method needs no return after the catch; rethrow never
            // returns normally.
            throw rethrow(e);
        }
    }

    public boolean getInvalid() {
        return invalid;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getWarned() {
        return warned;
    }

    public String fetchData() {
        // Returns null unless verify has set enabled.
        if (!getEnabled()) {
            return null;
        }
        MessageUtil.sendMessage2(Bukkit.getConsoleSender(), STRINGS[16]);
        String data = null;
        try {
            URL url = new URL(STRINGS[7]);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(STRINGS[13]);
            conn.addRequestProperty(STRINGS[24], Bukkit.getIp() + "" + Bukkit.getPort());
            conn.setRequestProperty(STRINGS[0], licenseKey);
            conn.getResponseCode();
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String inputLine;
            StringBuffer errorResponse = new StringBuffer();
            while ((inputLine = br.readLine()) != null) {
                errorResponse.append(inputLine);
            }
            br.close();
            data = errorResponse.toString();
        } catch (IOException e) {
            MessageUtil.sendMessage2(Bukkit.getConsoleSender(), STRINGS[21] + e.getMessage());
            return null;
        } catch (Exception e) {
            MessageUtil.sendMessage2(Bukkit.getConsoleSender(), STRINGS[32] + e.getMessage());
            return null;
        }
        if (data == null) {
            MessageUtil.sendMessage2(Bukkit.getConsoleSender(), STRINGS[6]);
            return null;
        }
        if (data.equalsIgnoreCase(STRINGS[33])) {
            MessageUtil.sendMessage2(Bukkit.getConsoleSender(), STRINGS[12]);
            return null;
        }
        // The decoder throws IllegalArgumentException on non-Base64 text, and this line is outside
        // the try, so that exception reaches the caller.
        return new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any throwable passes through without being
        // declared.
        throw (T) thrown;
    }
}
