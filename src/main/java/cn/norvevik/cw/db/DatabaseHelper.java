/*
 * Keeps a single SQLiteOpenHelper for the app's local SQLite file and defines the schema: tables
 * for categories, products, pictures, news, promotions, shops, addresses, coupons and other
 * records, plus counter log tables. init must run before any DAO call, because getInstance only
 * returns the stored instance after bumping refCount. The DAOs call getInstance at the start of
 * each operation and BaseDao.release at the end. refCount therefore tracks operations in progress,
 * and the database is closed when none remain. Schema changes go through the version number in the
 * constructor: raising it makes onUpgrade drop and rebuild every table.
 */
package cn.norvevik.cw.db;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Counts getInstance calls not yet matched by BaseDao.release. For example, two overlapping
     * queries raise it to 2, and the database closes only after the second release brings it back
     * to 0.
     */
    public static int refCount = 0;

    /**
     * Set by init and shared by all DAOs; it is null until init has run.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // Database file name, no cursor factory, and schema version 15. Raising the version makes
        // SQLiteOpenHelper call onUpgrade on the next open.
        super(context, "cw_yun_go.db", null, 15);
    }

    /**
     * Each caller must pass the database it opens from this helper to BaseDao.release afterwards;
     * otherwise refCount stays above zero and release never closes the database.
     */
    public static DatabaseHelper getInstance() {
        refCount++;
        return instance;
    }

    /**
     * 初始化DatabaseHelper单例<br/>
     */
    public static void init(Application app) {
        // Replaces any earlier instance and leaves refCount unchanged. SQLiteOpenHelper does not
        // open the file here, only on the first getReadableDatabase or getWritableDatabase call.
        // Taking the Application keeps the helper from holding a shorter-lived context.
        instance = new DatabaseHelper(app);
    }

    /**
     * Runs only when the database file does not exist yet. Every table created here needs a
     * matching DROP in onUpgrade, because onUpgrade rebuilds the schema by calling this method.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Holds one row per table name with the version code VersionDao stores. table_name is the
        // primary key, which lets VersionDao's replace overwrite the old code.
        db.execSQL("CREATE TABLE version("
                + "table_name TEXT PRIMARY KEY,"
                + "version_code INTEGER"
                + ");");
        db.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY, image TEXT,"
                + "name TEXT, parent_id INTEGER,position INTEGER);");
        // Same columns as category, in a separate table.
        db.execSQL("CREATE TABLE pc_category (_id INTEGER PRIMARY KEY, image TEXT,"
                + "name TEXT, parent_id INTEGER,position INTEGER);");
        // Same columns as product, declared further down.
        db.execSQL("CREATE TABLE pc_product (_id INTEGER PRIMARY KEY,"
                + "big_show integer,catalog_id INTEGER,"
                + "comment_sum INTEGER,content TEXT,image TEXT,is_guess_like INTEGER,"
                + "like_sum INTEGER,market_price TEXT,name TEXT,position INTEGER,"
                + "price TEXT,product_id INTEGER,product_model TEXT,sale_sum INTEGER,share_gift INTEGER,parameter TEXT,detail_image TEXT,stock INTEGER);");
        // Picture rows have no primary key, so one product_id can own many images, and inserting
        // the same row twice keeps both copies.
        db.execSQL("CREATE TABLE pc_picture("
                + "product_id INTEGER,"
                + "img_path TEXT,"
                + "thumb_pic TEXT"
                + ");");

        db.execSQL("CREATE TABLE poster("
                + "_id INTEGER PRIMARY KEY,link_type INTEGER,picture TEXT,"
                + "position INTEGER,relation_id INTEGER,url TEXT"
                + ");");
        // Unlike most tables, _id is not a primary key here, so duplicate shop ids are accepted
        // and findById returns whichever matching row the query yields first.
        db.execSQL("CREATE TABLE shop("
                + "_id INTEGER,address TEXT,area TEXT,city TEXT,hotline TEXT,"
                + "latitude TEXT,logitude TEXT,manager_name TEXT,"
                + "manager_portrait TEXT,manager_tel TEXT,name TEXT,province TEXT,"
                + "shop_image TEXT);");
        db.execSQL("CREATE TABLE product("
                + "_id INTEGER PRIMARY KEY,big_show integer,catalog_id INTEGER,"
                + "comment_sum INTEGER,content TEXT,image TEXT,is_guess_like INTEGER,"
                + "like_sum INTEGER,market_price TEXT,name TEXT,position INTEGER,"
                + "price TEXT,product_id INTEGER,product_model TEXT,sale_sum INTEGER,share_gift INTEGER,parameter TEXT,detail_image TEXT,stock INTEGER);");
        db.execSQL("CREATE TABLE product_hot(_id INTEGER PRIMARY KEY,"
                + "catalog_id INTEGER,"
                + "comment_sum INTEGER,content TEXT,hot INTEGER,"
                + "hot_time INTEGER,image TEXT,like_sum INTEGER,name TEXT,"
                + "product_model TEXT,sale_sum INTEGER);");
        // Same layout as pc_picture, again keyed only by product_id.
        db.execSQL("CREATE TABLE picture("
                + "product_id INTEGER,"
                + "img_path TEXT,"
                + "thumb_pic TEXT"
                + ");");

        //资讯表和关联图片表
        db.execSQL("CREATE TABLE news(_id INTEGER PRIMARY KEY,comment_sum INTEGER,"
                + "content TEXT,created INTEGER,picture TEXT,"
                + "recommend INTEGER,title_col TEXT);");
        db.execSQL("CREATE TABLE coservice(_id INTEGER PRIMARY KEY,added INTEGER,logo TEXT,"
                + "name TEXT,position INTEGER,service_type INTEGER,url TEXT);");
        db.execSQL("CREATE TABLE community_service(_id INTEGER PRIMARY KEY,address TEXT,"
                + "intro TEXT,linkman TEXT,name TEXT,picture TEXT,position INTEGER,"
                + "service_catalog_id INTEGER,tel TEXT);");
        // Child table of news, linked through news_id rather than product_id.
        db.execSQL("CREATE TABLE news_picture("
                + "news_id INTEGER,"
                + "img_path TEXT,"
                + "thumb_pic TEXT"
                + ");");

        db.execSQL("CREATE TABLE promotion(_id INTEGER PRIMARY KEY,address TEXT,content TEXT,"
                + "created INTEGER,discount TEXT,end_date INTEGER,image TEXT,"
                + "intro TEXT,is_partner INTEGER,is_top INTEGER,join_state INTEGER,"
                + "promotion_type INTEGER,start_date INTEGER,state INTEGER,"
                + "title_col TEXT,url TEXT);");
        db.execSQL("CREATE TABLE promotion_pics("
                + "_id INTEGER PRIMARY KEY,"
                + "promotion_id INTEGER,"
                + "product_id INTEGER,"
                + "product_model TEXT,"
                + "img_path TEXT,"
                + "thumb_pic TEXT"
                + ");");
        db.execSQL("CREATE TABLE address(_id INTEGER PRIMARY KEY,address TEXT,area TEXT,"
                + "area_id INTEGER,city TEXT,city_id INTEGER,created INTEGER,tel TEXT,"
                + "name TEXT,province TEXT,province_id INTEGER,used INTEGER,"
                + "zipcode TEXT);");
        db.execSQL("CREATE TABLE guess(_id INTEGER PRIMARY KEY,created INTEGER,img TEXT,"
                + "product_id INTEGER,title_col TEXT);");
        // about has no _id column, so it only fits the EntityDao methods that do not filter on
        // _id, such as findAll and deleteAll; feedback below is the same.
        db.execSQL("CREATE TABLE about(address TEXT,holine TEXT,info TEXT,logo TEXT,"
                + "name TEXT);");
        db.execSQL("CREATE TABLE app_info(_id INTEGER PRIMARY KEY,android_url TEXT,created INTEGER,"
                + "intro TEXT,iphone_url TEXT,name TEXT,picture TEXT,position INTEGER);");
        db.execSQL("CREATE TABLE app_poster("
                + "_id INTEGER PRIMARY KEY,link_type INTEGER,picture TEXT,"
                + "position INTEGER,relation_id INTEGER,url TEXT"
                + ");");
        // discount is stored as DOUBLE here, while promotion keeps it as TEXT.
        db.execSQL("CREATE TABLE coupon(_id INTEGER PRIMARY KEY,billno TEXT,promotion_id TEXT,shop_id INTEGER,"
                + "get_time INTEGER,used INTEGER,title_col TEXT,"
                + "content TEXT,discount DOUBLE,start_date INTEGER,end_date INTEGER,"
                + "intro TEXT,promotion_type INTEGER,url TEXT);");
        db.execSQL("CREATE TABLE feedback(manager_portrait TEXT,portrait TEXT,content TEXT,"
                + "created INTEGER,shop_talk INTEGER);");


        // Counter columns default to 0, so an inserted row starts at 0 and arithmetic updates on
        // it never meet NULL.
        db.execSQL("CREATE TABLE preactivity_log("
                + "_id INTEGER,"
                + "visit_count INTEGER DEFAULT 0,"//浏览数
                + "share_sum INTEGER DEFAULT 0"//分享数
                + ");");
        db.execSQL("CREATE TABLE ad_log("
                + "_id INTEGER,"
                + "click_count INTEGER DEFAULT 0"//点击数
                + ");");

        db.execSQL("CREATE TABLE push_hit_log("
                + "push_id INTEGER,"//推送消息id
                + "android_active INTEGER DEFAULT 0,"
                + "android_click INTEGER DEFAULT 0,"//用户点击数
                + "android_pushed INTEGER DEFAULT 0"//推送数
                + ");");
        // This table and the product_log and news_log tables below have no defaults, so any column
        // left out of an insert stays NULL.
        db.execSQL("CREATE TABLE shop_log("
                + "shop_id INTEGER,"
                + "android_pv INTEGER,"//浏览数
                + "province_id INTEGER,"
                + "province_name TEXT,"
                + "city_id INTEGER,"
                + "city_name TEXT,"
                + "mac_addr TEXT"//mac地址
                + ");");
        db.execSQL("CREATE TABLE product_log("
                + "_id INTEGER,"
                + "share_sum INTEGER"//转发数
                + ");");
        db.execSQL("CREATE TABLE news_log("
                + "_id INTEGER,"
                + "share_sum INTEGER"//转发数
                + ");");


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not consulted, so every upgrade discards all stored rows.
        // IF EXISTS lets each drop succeed even when a table was never created.
        db.execSQL("DROP TABLE IF EXISTS version");
        db.execSQL("DROP TABLE IF EXISTS category");
        db.execSQL("DROP TABLE IF EXISTS poster");
        db.execSQL("DROP TABLE IF EXISTS shop");
        db.execSQL("DROP TABLE IF EXISTS product");
        db.execSQL("DROP TABLE IF EXISTS product_hot");
        db.execSQL("DROP TABLE IF EXISTS picture");
        db.execSQL("DROP TABLE IF EXISTS pc_product");
        db.execSQL("DROP TABLE IF EXISTS pc_category");
        db.execSQL("DROP TABLE IF EXISTS pc_picture");
        db.execSQL("DROP TABLE IF EXISTS news");
        db.execSQL("DROP TABLE IF EXISTS coservice");
        db.execSQL("DROP TABLE IF EXISTS community_service");
        db.execSQL("DROP TABLE IF EXISTS news_picture");
        db.execSQL("DROP TABLE IF EXISTS address");
        db.execSQL("DROP TABLE IF EXISTS guess");
        db.execSQL("DROP TABLE IF EXISTS about");
        db.execSQL("DROP TABLE IF EXISTS app_info");
        db.execSQL("DROP TABLE IF EXISTS app_poster");
        db.execSQL("DROP TABLE IF EXISTS coupon");
        db.execSQL("DROP TABLE IF EXISTS promotion");
        db.execSQL("DROP TABLE IF EXISTS promotion_pics");
        db.execSQL("DROP TABLE IF EXISTS feedback");
        db.execSQL("DROP TABLE IF EXISTS preactivity_log");
        db.execSQL("DROP TABLE IF EXISTS ad_log");
        db.execSQL("DROP TABLE IF EXISTS push_hit_log");
        db.execSQL("DROP TABLE IF EXISTS shop_log");
        db.execSQL("DROP TABLE IF EXISTS product_log");
        db.execSQL("DROP TABLE IF EXISTS news_log");

        // Rebuilds the schema from the current onCreate statements. A table created there but not
        // dropped above would make this call fail because the table already exists.
        onCreate(db);
    }
}
