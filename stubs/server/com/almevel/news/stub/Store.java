/*
 * Stand-in backend's in-memory store (part of the stub server, see StubServer): the records of the
 * seed file (stubs/server/seed.json) plus what the requests add. Field names follow the seed file.
 * Image fields hold a file name ("p1" -> /files/p1.png) or a served path ("/files/up3.png").
 */
package com.almevel.news.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps every record in plain in-memory lists that load() fills with Gson from a JSON file; load()
 * also sets each trial's startTime and endTime in unix seconds from the load time, so endDays 3
 * gives now + 259200. The lookup methods scan their list for the first matching id and return null
 * when none matches. categoryName instead falls back to the id it was given. nextId hands out
 * increasing ints from 1001 through an AtomicInteger, but the lists and maps themselves are
 * unsynchronised collections. hash returns the SHA-256 hex of "userName:pwd".
 */
class Store {

    static class User {
        String userId, userName, email, pwdHash, authSite, openId, authToken, refreshToken, expireTime;
        String nickName, avatar, sex, skin, appellation, bg, introduce, userareas, fashionType;
    }

    /** A board; categoryId is given to the posts published in it. */
    static class Board {
        String bbsId, bbsName, img, categoryId;
    }

    /** One image/text row of a body. */
    static class Row {
        String img, desc;
    }

    static class Article {
        String id, title, talkFront, time, categoryId, img;
        List<Row> imgs = new ArrayList<>();
    }

    static class Post {
        String id, bbsId, userId, title, content, time, categoryId, productId;
        List<String> images = new ArrayList<>();
        int views;
    }

    static class Product {
        String id, title, time, categoryId, productCategoryId, img;
        double price, defPrice;
        int collectNum;
        boolean limited;
        List<Row> imgs = new ArrayList<>();
    }

    static class ProductCategory {
        String productCategoryId, productCategoryName, img;
    }

    static class Category {
        String id, categoryName;
    }

    static class BigCategory {
        String bigCategory;
        List<Category> categories = new ArrayList<>();
    }

    /** A free trial; startDays/endDays are offsets from the load time, turned into unix seconds. */
    static class Trial {
        String id, title, spec, amount, img, requireGold, desc, time, categoryId;
        double price, defPrice;
        int startDays, endDays;
        long startTime, endTime;
        List<Row> imgs = new ArrayList<>();
    }

    /** A trial application; status applying|success|failure. */
    static class Apply {
        String userId, trialId, name, addr, phone, email, status, time;
    }

    static class Comment {
        String id, contentSpec, contentId, userId, content, replyId, time;
    }

    static class Collect {
        String userId, contentSpec, id, time;
    }

    /** A system message; userId null = sent to everyone. */
    static class Message {
        String messageId, userId, id, type, url, title, content, time, data0;
    }

    static class Ad {
        String adId, slot, adTitle, adDesc, adSourceType, adContentType, adLink, adVideoUrl, adContentId, img, time;
        int adTimeout, clicks;
    }

    /** A content banner: slot "home", "discovery" or "cat:<categoryId>". */
    static class Banner {
        String slot, contentSpec, id;
    }

    static class Video {
        int id, duration, width, height;
        long fileSize;
        String title, description, img;
    }

    static class Version {
        String osType, channel, versionName, msg;
        int versionCode, osMinVer;
        boolean forceUpdate;
    }

    static class Suggest {
        String userId, content, time;
    }

    List<User> users = new ArrayList<>();
    List<Board> boards = new ArrayList<>();
    List<Article> articles = new ArrayList<>();
    List<Post> posts = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    List<ProductCategory> productCategories = new ArrayList<>();
    List<BigCategory> bigCategories = new ArrayList<>();
    List<Trial> trials = new ArrayList<>();
    List<Apply> applies = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<Collect> collects = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Ad> ads = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Video> videos = new ArrayList<>();
    List<Version> versions = new ArrayList<>();
    List<Suggest> suggests = new ArrayList<>();

    /** Session token -> userId. */
    transient Map<String, String> sessions = new HashMap<>();
    /** Pingcoo user -> ids of the videos it played. */
    transient Map<String, List<Integer>> played = new HashMap<>();
    /** Synced Pingcoo play records and reported SDK errors. */
    transient List<Map<String, Object>> playRecords = new ArrayList<>();
    transient List<Map<String, String>> sdkErrors = new ArrayList<>();
    private transient AtomicInteger mIds = new AtomicInteger(1000);

    static Store load(String path) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        Store s = StubServer.GSON.fromJson(json, Store.class);
        long now = System.currentTimeMillis() / 1000;
        for (Trial t : s.trials) {
            t.startTime = now + t.startDays * 86400L;
            t.endTime = now + t.endDays * 86400L;
        }
        return s;
    }

    int nextId() {
        return mIds.incrementAndGet();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The stored password hash: sha-256 hex of "userName:password". */
    static String hash(String userName, String pwd) {
        try {
            StringBuilder sb = new StringBuilder();
            byte[] d = MessageDigest.getInstance("SHA-256").digest((userName + ":" + pwd).getBytes(StandardCharsets.UTF_8));
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    User user(String id) {
        for (User u : users) if (u.userId.equals(id)) return u;
        return null;
    }

    Board board(String id) {
        for (Board b : boards) if (b.bbsId.equals(id)) return b;
        return null;
    }

    Article article(String id) {
        for (Article a : articles) if (a.id.equals(id)) return a;
        return null;
    }

    Post post(String id) {
        for (Post p : posts) if (p.id.equals(id)) return p;
        return null;
    }

    Product product(String id) {
        for (Product p : products) if (p.id.equals(id)) return p;
        return null;
    }

    Trial trial(String id) {
        for (Trial t : trials) if (t.id.equals(id)) return t;
        return null;
    }

    Comment comment(String id) {
        for (Comment c : comments) if (c.id.equals(id)) return c;
        return null;
    }

    Ad ad(String id) {
        for (Ad a : ads) if (a.adId.equals(id)) return a;
        return null;
    }

    String categoryName(String id) {
        for (BigCategory b : bigCategories) {
            for (Category c : b.categories) if (c.id.equals(id)) return c.categoryName;
        }
        return id;
    }
}
