// Stand-in for the platform servers, for runs on this machine only.
// Writes a missions data set whose play times fall within the next minutes (the app plays missions
// at HH:mm times of today), with its media: DIR/missions.json and DIR/media/*.
// Run from stubs/server:  java tools/MakeMissions.java [PORT] [--missing] [--out DIR]
//   PORT       the stand-in's HTTP port named in the URLs (default 18080)
//   --missing  adds to mission 2001 a resource that the stand-in does not have (shows as failed;
//              the app then retries every 5 s and never ends its download queue, so nothing plays)
//   --out DIR  the data folder to write (default data-missions); start the stand-in with --data DIR
// With M = the current minute, the missions are (all images are labelled with their name):
//   2001 full screen, images + a video (clip.mp4) + music (screenSwitch 0)  M   .. M+3  (running at start)
//   2002 two screens (screenSwitch 1, screenNum 1), images left (15 s default) and right      M+3 .. M+4
//        (its music is not played: the app plays mission music only with screenSwitch 0)
//   2003 monthly (periodCycle 1) on today's day of the month, images       M+4 .. M+5
//   2004 monthly on another day: does not play, the start page shows      M+5 .. M+6
//   2005 H5 page (advertiseType 2)                                          M+6 .. M+7, then the start page
// Run the app for about 7 minutes after writing (see the printed -Drun.seconds).
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class MakeMissions {
    static String base;
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    public static void main(String[] a) throws Exception {
        int port = 18080;
        boolean missing = false;
        Path out = Path.of("data-missions");
        for (int i = 0; i < a.length; i++) {
            if (a[i].equals("--missing")) missing = true;
            else if (a[i].equals("--out")) out = Path.of(a[++i]);
            else port = Integer.parseInt(a[i]);
        }
        base = "http://127.0.0.1:" + port + "/media/";
        Path media = out.resolve("media");
        outMedia = media;
        Files.createDirectories(media);
        png(media, "A1 red", new Color(200, 40, 40));
        png(media, "A2 yellow", new Color(220, 200, 40));
        png(media, "B1 blue", new Color(40, 70, 200));
        png(media, "B2 cyan", new Color(40, 190, 200));
        png(media, "B3 magenta", new Color(190, 40, 170));
        png(media, "B4 green", new Color(40, 160, 60));
        png(media, "C1 orange", new Color(230, 120, 20));
        png(media, "C2 purple", new Color(110, 50, 170));
        png(media, "D1 gray", new Color(120, 120, 120));
        Files.writeString(media.resolve("clip.mp4"), "stand-in video: any existing file plays in the video stand-in\n");
        Files.writeString(media.resolve("page.html"), "<html><body><h1>E stand-in H5 page</h1></body></html>\n");
        wav(media.resolve("chime.wav"), 660);

        LocalDateTime now = LocalDateTime.now();
        LocalTime m = now.toLocalTime().withSecond(0).withNano(0);
        if (m.plusMinutes(7).isBefore(m)) System.err.println("warning: the missions cross midnight; run again after 00:00");
        int today = now.getDayOfMonth();
        String otherDay = String.format("%02d", today % 28 + 1);

        List<String> missions = new ArrayList<>();
        List<String> aRes = new ArrayList<>(List.of(
                res(201, 2001, 1, "A1_red.png", 0, 5, 0),
                res(202, 2001, 0, "clip.mp4", 0, 0, 5),
                res(203, 2001, 1, "A2_yellow.png", 0, 5, 0)));
        if (missing) aRes.add(res(209, 2001, 1, "missing.png", 0, 5, 0));
        missions.add(mission(2001, "A full screen", m, m.plusMinutes(3), "1,2,3,4,5,6,7", "", 0, 0, 1, 1,
                aRes, music(21, "tone", "tone.wav") + "," + music(22, "chime", "chime.wav")));
        missions.add(mission(2002, "B two screens", m.plusMinutes(3), m.plusMinutes(4), "1,2,3,4,5,6,7", "", 0, 1, 1, 1,
                List.of(res(211, 2002, 1, "B1_blue.png", 1, 0, 0), res(212, 2002, 1, "B2_cyan.png", 1, 0, 0),
                        res(213, 2002, 1, "B3_magenta.png", 2, 5, 0), res(214, 2002, 1, "B4_green.png", 2, 5, 0)),
                music(23, "tone B", "tone.wav")));
        missions.add(mission(2003, "C monthly today", m.plusMinutes(4), m.plusMinutes(5), "", String.format("%02d", today), 1, 0, 1, 1,
                List.of(res(221, 2003, 1, "C1_orange.png", 0, 5, 0), res(222, 2003, 1, "C2_purple.png", 0, 5, 0)), ""));
        missions.add(mission(2004, "D monthly other day", m.plusMinutes(5), m.plusMinutes(6), "", otherDay, 1, 0, 1, 1,
                List.of(res(231, 2004, 1, "D1_gray.png", 0, 5, 0)), ""));
        missions.add(mission(2005, "E H5 page", m.plusMinutes(6), m.plusMinutes(7), "1,2,3,4,5,6,7", "", 0, 0, 1, 2,
                null, ""));

        String json = "// Stand-in for the platform servers, for runs on this machine only. Leading // lines are not sent; the rest is the answer as is.\n"
                + "// Written by tools/MakeMissions.java at " + now.withNano(0) + ": play times from " + m.format(HM) + " (see that tool).\n"
                + "{\"result\":\"ok\",\"data\":{\"cycle\":true,\"data\":[" + String.join(",", missions) + "]}}\n";
        Files.writeString(out.resolve("missions.json"), json, StandardCharsets.UTF_8);
        long seconds = java.time.Duration.between(now, now.toLocalDate().atTime(m.plusMinutes(7))).getSeconds() + 20;
        System.out.println("wrote " + out.resolve("missions.json") + ": missions from " + m.format(HM) + " to "
                + m.plusMinutes(7).format(HM) + (missing ? ", with missing.png" : "") + "; run the app now with -Drun.seconds=" + seconds
                + " (less the time the build takes)");
    }

    /** A mission; playTimes is a JSON string holding one range of today. */
    static String mission(int id, String name, LocalTime start, LocalTime end, String cycle, String cycleMonth, int period,
                          int screenSwitch, int screenNum, int advertiseType, List<String> resources, String musics) {
        long day = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long last = day + 30L * 24 * 3600 * 1000;
        String times = "[{\"missionId\":" + id + ",\"startTime\":" + day + ",\"endTime\":" + last + ",\"startTimeDate\":" + day
                + ",\"endTimeDate\":" + last + ",\"executeStart\":\"" + start.format(HM) + "\",\"executeEnd\":\"" + end.format(HM) + "\"}]";
        return "{\"id\":" + id + ",\"enterpriseId\":10,\"creatorId\":1,\"missionName\":\"" + name + "\",\"createTime\":\"" + day + "\","
                + "\"executeStart\":\"" + start.format(HM) + "\",\"executeEnd\":\"" + end.format(HM) + "\",\"isClose\":0,\"isLose\":0,"
                + "\"mediaType\":1,\"missionCycle\":\"" + cycle + "\",\"missionCycleMonth\":\"" + cycleMonth + "\",\"missionRange\":\"\","
                + "\"missionstatus\":1,\"periodCycle\":" + period + ",\"playTimes\":\"" + times.replace("\"", "\\\"") + "\","
                + "\"advertiseType\":" + advertiseType + ",\"imgUrl\":\"" + (advertiseType == 2 ? base + "page.html" : "") + "\","
                + "\"blankAreas\":\"\",\"screenNum\":" + screenNum + ",\"screenType\":1,\"screenSwitch\":" + screenSwitch + ","
                + "\"isSync\":0,\"isImmediateSync\":0,\"syncTime\":0,"
                + "\"pollPlayResources\":" + (resources == null ? "[]" : "[" + String.join(",", resources) + "]") + ","
                + "\"faceMessages\":[],\"musicUrls\":[" + musics + "],\"playDevices\":[]}";
    }

    /** A play resource: mediaType 1 image (imageTime s, 0 = 15 s), 0 video (timeLength s). */
    static String res(int id, int missionId, int mediaType, String file, int splitGroup, int imageTime, int timeLength) throws Exception {
        return "{\"id\":" + id + ",\"resourceId\":" + id + ",\"missionId\":" + missionId + ",\"mediaType\":" + mediaType
                + ",\"changeFlag\":1,\"imageTime\":" + imageTime + ",\"playTime\":0,\"resourceName\":\"" + file + "\",\"resourceUrl\":\""
                + base + file + "\",\"size\":" + size(file) + ",\"timeLength\":" + timeLength + ",\"splitGroup\":" + splitGroup + ",\"isSmart\":false}";
    }

    static String music(int id, String title, String file) throws Exception {
        return "{\"musicId\":" + id + ",\"musicTitle\":\"" + title + "\",\"musicUrl\":\"" + base + file + "\",\"musicSize\":" + size(file) + "}";
    }

    static Path outMedia;

    /** Size of the file in this set's media, or in data/media, or 1024 when missing. */
    static long size(String file) throws Exception {
        for (Path dir : List.of(outMedia, Path.of("data", "media"))) {
            if (Files.isRegularFile(dir.resolve(file))) return Files.size(dir.resolve(file));
        }
        return 1024;
    }

    /** A 320x180 PNG of one colour with its label. */
    static void png(Path dir, String label, Color c) throws Exception {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 320, 180);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
        g.drawString(label, 20, 105);
        g.dispose();
        ImageIO.write(img, "png", dir.resolve(label.replace(' ', '_') + ".png").toFile());
    }

    /** 0.5 s of a tone, 8 kHz, 8-bit mono PCM. */
    static void wav(Path p, int hz) throws Exception {
        int rate = 8000, n = rate / 2;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate)));
        Files.write(p, b.array());
    }
}
