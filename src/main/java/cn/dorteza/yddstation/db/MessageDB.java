/*
 * Stores and reads message rows in the tb_message_info table through the helpers of BaseDB:
 * insertMsg maps an entity to column values, while each read method runs SQL, walks the cursor
 * field inherited from BaseDB and copies the five columns of a row back into a MessageEntity. Each
 * read calls closeAll in a finally block, whether or not the query fails.
 */
package cn.dorteza.yddstation.db;

import android.content.ContentValues;
import android.content.Context;

import cn.dorteza.yddstation.model.entity.MessageEntity;

import java.util.ArrayList;

public class MessageDB extends BaseDB {

    public MessageDB(Context context) {
        super(context);
    }

    /**
     * Column names, each used both as a ContentValues key when inserting and as the name passed to
     * getColumnIndex when reading, so renaming one affects both paths.
     */
    private static final String MESSAGE_ID   ="messageId";
    private static final String TITLE        ="title";
    private static final String CONTENT      ="content";

    private static final String CREATETIME   ="createtime";
    private static final String IS_READER    ="is_reader";
    private static final String TBL_NAME       ="tb_message_info";

    /**
     * Maps the entity's five fields to one insert row; the entity id goes into the messageId
     * column.
     */
    private ContentValues contentValues(MessageEntity messageEntity) {
        ContentValues cv;
        cv = new ContentValues();
        cv.put(MESSAGE_ID, messageEntity.getId());
        cv.put(TITLE, messageEntity.getTitle());
        cv.put(CONTENT, messageEntity.getContent());
        cv.put(CREATETIME,messageEntity.getCreatetime());
        cv.put(IS_READER,messageEntity.getIsReader());
        return cv;
    }

    public void insertMsg(MessageEntity messageEntity) {
        insertDBInfo(contentValues(messageEntity),TBL_NAME);
    }

    /**
     * Returns only rows whose is_reader is 1, highest messageId first; if reading fails part way,
     * the exception is printed and the rows copied before the failure are still returned.
     */
    public ArrayList<MessageEntity> getAllMessage(){
        ArrayList<MessageEntity> entities = new ArrayList<MessageEntity>();
        String sql = "select * from "+TBL_NAME+" where is_reader=1 order by messageId desc";
        try {
            cursor = selectDBInfo(sql,null);
            while(cursor.moveToNext()){
                MessageEntity messageEntity = new MessageEntity();
                messageEntity.setId(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
                messageEntity.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
                messageEntity.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
                messageEntity.setCreatetime(cursor.getString(cursor.getColumnIndex(CREATETIME)));
                messageEntity.setIsReader(cursor.getInt(cursor.getColumnIndex(IS_READER)));
                entities.add(messageEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeAll();
        }
        return  entities;
    }

    public void setMsgReader(int messageId){
        // Sets is_reader to 1 for the matching row; messageId is an int, so the quoted value holds
        // only digits and an optional minus sign.
        String sql = "UPDATE "+ TBL_NAME + " SET "+IS_READER+" = 1 WHERE messageId = "+ "'"+messageId+"';";
        execSql(sql);
    }

    public int getLatestId(){
        int latesId = 0;
        // "limit 0,1" means offset 0, count 1, so only the highest messageId is read; on an empty
        // table moveToFirst finds no row, getInt(0) throws, the exception is printed and 0 is
        // returned.
        String sqlString = "select "+MESSAGE_ID+" from "+ TBL_NAME + " order by "+ MESSAGE_ID + " desc limit 0,1;";
        try {
            cursor = selectDBInfo(sqlString,null);
            cursor.moveToFirst();
            latesId = cursor.getInt(0);
            return latesId;
        }
        catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeAll();
        }
        return latesId;
    }

    /**
     * If several rows share the id, the loop keeps the last one; null is returned when none match
     * or the query fails.
     */
    public MessageEntity getMessageById(int messageId){

        MessageEntity messageEntity = null;
        String sqlString = "select * from "+ TBL_NAME + " where "+ MESSAGE_ID + " = "+ "'"+messageId+"';";

        try {
            cursor = selectDBInfo(sqlString,null);
            while(cursor.moveToNext()){
                messageEntity = new MessageEntity();
                messageEntity.setId(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
                messageEntity.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
                messageEntity.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
                messageEntity.setCreatetime(cursor.getString(cursor.getColumnIndex(CREATETIME)));
                messageEntity.setIsReader(cursor.getInt(cursor.getColumnIndex(IS_READER)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeAll();
        }
        return messageEntity;
    }

    public MessageEntity getMessageById(int messageId,int readerFlg){
        MessageEntity messageEntity = null;
        // Like the one-argument lookup but also requires is_reader to equal readerFlg, so asking
        // for (5, 0) returns null when message 5 has is_reader 1.
        String sqlString = "select * from "+ TBL_NAME + " where "+ MESSAGE_ID + " = "+ "'"+messageId+"' and "+IS_READER+" = "+ "'"+readerFlg+"';";

        try {
            cursor = selectDBInfo(sqlString,null);
            while(cursor.moveToNext()){
                messageEntity = new MessageEntity();
                messageEntity.setId(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
                messageEntity.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
                messageEntity.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
                messageEntity.setCreatetime(cursor.getString(cursor.getColumnIndex(CREATETIME)));
                messageEntity.setIsReader(cursor.getInt(cursor.getColumnIndex(IS_READER)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeAll();
        }
        return messageEntity;
    }
}
