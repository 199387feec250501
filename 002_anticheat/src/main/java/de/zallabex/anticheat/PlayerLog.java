package de.zallabex.anticheat;

import com.google.common.io.Files;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.bukkit.entity.Player;

public class PlayerLog {
	private static final String[] labels;

	// Decodes the string table
	static {
		String[] chunks = new String[2];
		int chunkIndex = 0;
		String source = "";
		int sourceLength = "".length();
		char size = '+';
		int offset = -1;
		decode: while (true) {
			offset++;
			char[] chars = source.substring(offset, offset + size).toCharArray();
			int count = chars.length;
			for (int charIndex = 0; count > charIndex; charIndex++) {
				char current = chars[charIndex];
				int key;
				switch (charIndex % 7) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 6;
					break;
				case 4:
					key = 90;
					break;
				case 5:
					key = 72;
					break;
				default:
					key = 60;
					break;
				}
				chars[charIndex] = (char) (current ^ key);
			}
			chunks[chunkIndex++] = new String(chars).intern();
			if ((offset += size) >= sourceLength) {
				String[] result = new String[8];
				int resultIndex = 0;
				String chunk = chunks[0];
				int chunkLength = chunk.length();
				char partSize = '\u0013';
				int partOffset = -1;
				split: while (true) {
					partOffset++;
					String part = chunk.substring(partOffset, partOffset + partSize);
					int phase = -1;
					while (true) {
						int currentPhase = phase;
						char[] partChars = part.toCharArray();
						int partCount = partChars.length;
						int index = 0;
						while (true) {
							decodeChar: {
								String value;
								store: {
									if (partCount > index) {
										break decodeChar;
									}
									value = new String(partChars).intern();
									switch (currentPhase) {
									case 0:
										break store;
									default:
										break;
									}
									result[resultIndex++] = value;
									if ((partOffset += partSize) < chunkLength) {
										partSize = chunk.charAt(partOffset);
										continue split;
									}
									chunk = chunks[1];
									chunkLength = chunk.length();
									partSize = '\u0005';
									partOffset = -1;
									partOffset++;
									part = chunk.substring(partOffset, partOffset + partSize);
									phase = 0;
									break;
								}
								result[resultIndex++] = value;
								if ((partOffset += partSize) >= chunkLength) {
									labels = result;
									break decode;
								}
								partSize = chunk.charAt(partOffset);
								partOffset++;
								part = chunk.substring(partOffset, partOffset + partSize);
								phase = 0;
								break;
							}
							char current = partChars[index];
							int key;
							switch (index % 7) {
							case 0:
								key = 107;
								break;
							case 1:
								key = 68;
								break;
							case 2:
								key = 51;
								break;
							case 3:
								key = 81;
								break;
							case 4:
								key = 97;
								break;
							case 5:
								key = 29;
								break;
							default:
								key = 102;
								break;
							}
							partChars[index] = (char) (current ^ key);
							index++;
						}
					}
				}
			}
			size = source.charAt(offset);
		}
	}

	public static void log(Player player, String message) {
		try {
			boolean flag = beta.beta;
			int mode = beta.mode;
			File folder = new File(Main.getPluginInstance().getDataFolder() + labels[1]);
			boolean exist = folder.isDirectory() && folder.exists();
			if (!exist) {
				folder.mkdirs();
			}
			File file = new File(Main.getPluginInstance().getDataFolder() + labels[6] + player.getName() + "" + player.getUniqueId() + labels[5]);
			if (!file.exists()) {
				file.createNewFile();
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat(labels[0]);
			Timestamp date = new Timestamp(System.currentTimeMillis());
			dateFormat.setLenient(false);
			String time = dateFormat.format(date).replaceAll(" ", "");
			FileWriter fw = new FileWriter(file.getAbsoluteFile(), true);
			BufferedWriter bw = new BufferedWriter(fw);
			String msg = "" + time + labels[2] + message + "\n";
			try {
				bw.write(msg);
			} finally {
				bw.close();
			}
			fw.close();
			if (countLines(file.getAbsolutePath()) >= 500) {
				File backup = new File(Main.getPluginInstance().getDataFolder() + labels[3] + player.getName() + "" + player.getUniqueId() + labels[7]);
				File original = new File(Main.getPluginInstance().getDataFolder() + labels[3] + time.replace("", "") + labels[4]);
				original.createNewFile();
				Files.move(file.getAbsoluteFile(), original.getAbsoluteFile());
				boolean append = true;
				if (!backup.exists()) {
					if (!zipFile(original.getAbsolutePath(), backup.getAbsolutePath())) {
						backup.delete();
						return;
					}
					append = flag;
				}
				if (append) {
					try {
						appendToZip(original.getAbsoluteFile(), backup);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				}
				// Deletes the archived copy, then recreates the log file if it is missing
				while (true) {
					original.delete();
					boolean result = true;
					while (result) {
						result = file.exists();
						while (!flag) {
							if (mode == 0) {
								if (!result) {
									file.createNewFile();
								}
								return;
							}
						}
					}
				}
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

    private static int countLines(String filename) throws IOException {
        LineNumberReader reader = new LineNumberReader(new FileReader(filename));
        int count = 0;
        String lineRead = "";
        try {
            while ((lineRead = reader.readLine()) != null) {}
            count = reader.getLineNumber();
        } finally {
            reader.close();
        }
        return count;
    }

    private static boolean zipFile(String fileName, String zipName) {
        final int BUFFER = 2048;
        ZipOutputStream out = null;
        FileInputStream fileInput = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipName));
            fileInput = new FileInputStream(fileName);
            out.putNextEntry(new ZipEntry((new File(fileName)).getName()));
            byte data[] = new byte[BUFFER];
            int count;
            while (0 < (count = fileInput.read(data, 0, data.length))) {
                out.write(data, 0, count);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileInput != null) {
                try {
                    fileInput.close();
                } catch (IOException ignored) {
                }
            }
            if (null != out) {
                try {
                    out.closeEntry();
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return true;
    }

    private static void appendToZip(final File addFile, final File zipFile) {
        try {
            String name = System.currentTimeMillis() + "";
            name = name + System.nanoTime();
            File resultFile = new File(name);
            int mode = beta.mode;
            int flag = beta.beta ? 1 : 0;
            ZipFile in = new ZipFile(zipFile);
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(resultFile));
            Enumeration entries = in.entries();
            int step;
            if (flag != 0) {
                step = 0;
            } else {
                step = 1;
            }
            nextEntry: while (true) {
                BufferedInputStream inStream;
                int available = 0;
                int state;
                select: {
                    int current;
                    if (step != 0) {
                        if (entries.hasMoreElements()) {
                            step = 0;
                            continue;
                        }
                        // All existing entries copied, now add the new file
                        out.putNextEntry(new ZipEntry(addFile.getName()));
                        inStream = new BufferedInputStream(new FileInputStream(addFile));
                        current = flag;
                        if (mode == 0) {
                            if (current == 0) {
                                available = flag;
                                if (mode != 0) {
                                    state = 2;
                                    break select;
                                }
                                int copying;
                                if (available == 0) {
                                    copying = 1;
                                } else {
                                    copying = 0;
                                }
                                while (true) {
                                    ZipOutputStream target;
                                    int value;
                                    if (copying != 0) {
                                        if (inStream.available() > 0) {
                                            copying = 0;
                                            continue;
                                        }
                                        out.closeEntry();
                                        out.finish();
                                        target = out;
                                        value = flag;
                                        if (mode == 0) {
                                            if (value == 0) {
                                                target.close();
                                                in.close();
                                                // replace the old archive with the rebuilt one
                                                zipFile.delete();
                                                resultFile.renameTo(zipFile);
                                                inStream.close();
                                                if (mode == 0) {
                                                    return;
                                                }
                                                copying = 0;
                                                continue;
                                            }
                                            value = inStream.read();
                                        }
                                    } else {
                                        target = out;
                                        value = inStream.read();
                                    }
                                    target.write(value);
                                    copying = 1;
                                }
                            }
                            current = flag;
                        }
                    } else {
                        ZipEntry entry = (ZipEntry) entries.nextElement();
                        out.putNextEntry(new ZipEntry(entry.getName()));
                        inStream = new BufferedInputStream(in.getInputStream(entry));
                        current = flag;
                    }
                    if (current != 0) {
                        state = 0;
                    } else {
                        state = 1;
                    }
                }
                // Copies the current entry byte by byte
                while (true) {
                    ZipOutputStream target;
                    int value;
                    switch (state) {
                        case 0:
                            target = out;
                            value = inStream.read();
                            break;
                        case 1:
                            available = inStream.available();
                            state = 2;
                            continue;
                        default:
                            if (available <= 0) {
                                target = out;
                                value = flag;
                                if (mode == 0) {
                                    if (value == 0) {
                                        target.closeEntry();
                                        if (mode == 0) {
                                            inStream.close();
                                            step = 1;
                                            continue nextEntry;
                                        }
                                        available = inStream.available();
                                        state = 2;
                                        continue;
                                    }
                                    value = inStream.read();
                                }
                                break;
                            }
                            state = 0;
                            continue;
                    }
                    target.write(value);
                    state = 1;
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
