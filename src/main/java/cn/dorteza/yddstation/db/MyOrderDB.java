/*
 * Keeps order records in the tb_my_order table: entities are flattened to column values for
 * insert, rebuilt from cursor rows by setOrderEntity for the read methods, and rewritten in place
 * by updateOrderDetail. Of an order's privilege list only the first entry is stored, in four
 * deduct columns, and a read restores it only when deductMoney is above zero. Reads use the cursor
 * field inherited from BaseDB, so setOrderEntity must be called while that cursor sits on a row,
 * and every read calls closeAll in a finally block.
 */
package cn.dorteza.yddstation.db;

import android.content.ContentValues;
import android.content.Context;

import cn.dorteza.yddstation.model.entity.OrderEntity;

import java.util.ArrayList;

public class MyOrderDB extends BaseDB{
    public MyOrderDB(Context context) {
        super(context);
    }

    /**
     * 插入查询到的数据*
     * @param orderEntities*
     */
    public void insertsnsDict(ArrayList<OrderEntity> orderEntities){
        // All rows are built first and handed to insertDBInfo in one call; an exception while
        // building them, such as a null list or a null element, is printed and nothing is
        // inserted.
        try {
            //存放所有的数据
            ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
            for (OrderEntity orderEntity:orderEntities){
                contentValues.add(contentValues(orderEntity));
            }
            insertDBInfo(contentValues, TBL_NAME);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 插入单个订单数据*
     *
     * @param orderEntity*
     */
    public void insertsnsDict(OrderEntity orderEntity) {
        // Unlike the list overload, this one has no try block of its own, so an exception thrown
        // here reaches the caller.
        insertDBInfo(contentValues(orderEntity), TBL_NAME);
    }

    /**
     * Public so other code can name the table; the column constants below are private and serve
     * both as ContentValues keys and as cursor column names.
     */
    public static final String TBL_NAME ="tb_my_order";

    private static final String ORDER_ID ="orderId";
    private static final String HOTELID="hotelId";
    private static final String ROOM_ID ="roomId";
    private static final String NUMBER ="number";
    private static final String CHECKIN ="checkin";
    private static final String CHECKOUT ="checkout";
    private static final String TOTAL ="total";
    private static final String PREPAY ="prepay";

    private static final String REMAIN ="remain";
    private static final String BROKERAGE ="brokerage";
    private static final String SUBJECT ="subject";
    private static final String CREATE_TIME ="createTime";
    private static final String MSG="msg";
    private static final String STATUS ="status";
    private static final String DAY ="day";
    private static final String REALNAME="realname";
    private static final String STATUS_MSG="statusMsg";
    private static final String MEMBER_ID="memberid";
    private static final String MOBILE="mobile";
    private static final String LAST_CHECKIN_BEGIN="lastCheckinBegin";
    private static final String LAST_CHECKIN_END="lastCheckinEnd";
    private static final String DEDUCT_DODO_COUPON="deductdodocoupon";
    /*优惠券扣款说明*/
    private static final String DEDUCT_CONTENT="deductContent";
    /*优惠券扣款类别*/
    private static final String DEDUCT_TYPE="deductType";
    /* 优惠券扣款 面值*/
    private static final String DEDUCT_MONEY="deductMoney";
    /*优惠券扣款类别名称*/
    private static final String DEDUCT_TYPE_NAME="deductTypeName";

    /*字符串转为 SQL 字面量,单引号转义,null 写为 NULL*/
    private static String sqlValue(String value) {
        // Example: O'Neil becomes 'O''Neil', and a null value becomes the unquoted keyword NULL,
        // so the column is set to SQL null rather than to a string.
        if (value == null) {
            return "NULL";
        }
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * 更新单个订单的具体信息*
     * @param orderEntity*
     */
    public void updateOrderDetail(OrderEntity orderEntity){
        // Defaults used when the order has no privileges; unlike contentValues, which then leaves
        // the deduct columns out, this update always writes them, resetting them to 0 and empty
        // strings.
        int deductMoney = 0;
        String deductType = "";
        String deductTypeName ="";
        String deductContent = "";
        // Only the first privilege is stored; any later entries in the list are dropped.
        if(orderEntity.getOrderPrivileges()!=null){
            if (orderEntity.getOrderPrivileges().size()>0){
                deductMoney=orderEntity.getOrderPrivileges().get(0).getDeductMoney();
                deductType=orderEntity.getOrderPrivileges().get(0).getDeductType();
                deductTypeName=orderEntity.getOrderPrivileges().get(0).getDeductTypeName();
                deductContent=orderEntity.getOrderPrivileges().get(0).getDeductContent();
            }
        }
        // Numeric getters are concatenated as bare literals while every text value passes through
        // sqlValue; hotelId and orderId are not changed, and the row is matched by orderId, so an
        // orderId with no row updates nothing.
        String sql = "UPDATE "+ TBL_NAME + " SET "+
                ROOM_ID +" = "             + orderEntity.getRoomId()                    + ","+
                NUMBER +" = "              + orderEntity.getNumber()                   + ","+
                CHECKIN +" = "             + sqlValue(orderEntity.getCheckin())         + ","+
                CHECKOUT +" = "            + sqlValue(orderEntity.getCheckout())        + ","+
                TOTAL +" = "               + orderEntity.getTotal()                     + ","+
                PREPAY +" = "              + orderEntity.getPrepay()                   + ","+
                REMAIN +" = "              + orderEntity.getRemain()                   + ","+
                BROKERAGE +" = "           + orderEntity.getBrokerage()                + ","+
                SUBJECT +" = "             + sqlValue(orderEntity.getSubject())         + ","+
                CREATE_TIME +" = "         + sqlValue(orderEntity.getCreateTime())      + ","+
                MSG +" = "                 + sqlValue(orderEntity.getMsg())             + ","+
                STATUS +" = "              + orderEntity.getStatus()                    + ","+
                DAY +" = "                 + orderEntity.getDay()                       + ","+
                REALNAME +" = "            + sqlValue(orderEntity.getRealname())        + ","+
                MOBILE +" = "              + sqlValue(orderEntity.getMobile())          + ","+
                STATUS_MSG +" = "          + sqlValue(orderEntity.getStatusMsg())       + ","+
                MEMBER_ID +" = "           + sqlValue(orderEntity.getMemberid())        + ","+
                LAST_CHECKIN_BEGIN +" = "  + sqlValue(orderEntity.getLastCheckinBegin()) + ","+
                LAST_CHECKIN_END +" = "    + sqlValue(orderEntity.getLastCheckinEnd())  + ","+
                DEDUCT_DODO_COUPON +" = "  + orderEntity.getDeductdodocoupon()          + ","+
                DEDUCT_MONEY +" = "        + deductMoney       + ","+
                DEDUCT_TYPE +" = "         + sqlValue(deductType)                       + ","+
                DEDUCT_TYPE_NAME +" = "    + sqlValue(deductTypeName)                   + ","+
                DEDUCT_CONTENT +" = "      + sqlValue(deductContent)                    +
                " WHERE "+ ORDER_ID +" = " + sqlValue(orderEntity.getOrderId());
           execSql(sql);
    }

    /**
     * Builds an insert row with every column; the deduct columns are put only when the privilege
     * list has at least one entry, and then from its first entry alone.
     */
    private ContentValues contentValues(OrderEntity orderEntity) {
        ContentValues cv = null;
        cv = new ContentValues();
        cv.put(ORDER_ID, orderEntity.getOrderId());
        cv.put(HOTELID, orderEntity.getHotelId());
        cv.put(ROOM_ID, orderEntity.getRoomId());
        cv.put(NUMBER, orderEntity.getNumber());
        cv.put(CHECKIN, orderEntity.getCheckin());
        cv.put(CHECKOUT, orderEntity.getCheckout());
        cv.put(TOTAL, orderEntity.getTotal());
        cv.put(PREPAY, orderEntity.getPrepay());
        cv.put(REMAIN, orderEntity.getRemain());
        cv.put(BROKERAGE, orderEntity.getBrokerage());
        cv.put(SUBJECT, orderEntity.getSubject());
        cv.put(CREATE_TIME, orderEntity.getCreateTime());
        cv.put(MSG, orderEntity.getMsg());
        cv.put(STATUS, orderEntity.getStatus());
        cv.put(DAY, orderEntity.getDay());
        cv.put(REALNAME, orderEntity.getRealname());
        cv.put(STATUS_MSG, orderEntity.getStatusMsg());
        cv.put(MEMBER_ID, orderEntity.getMemberid());
        cv.put(MOBILE, orderEntity.getMobile());
        cv.put(LAST_CHECKIN_BEGIN, orderEntity.getLastCheckinBegin());
        cv.put(LAST_CHECKIN_END, orderEntity.getLastCheckinEnd());
        cv.put(DEDUCT_DODO_COUPON,orderEntity.getDeductdodocoupon());
        if(orderEntity.getOrderPrivileges()!=null){
            if (orderEntity.getOrderPrivileges().size()>0){
                cv.put(DEDUCT_MONEY,orderEntity.getOrderPrivileges().get(0).getDeductMoney());
                cv.put(DEDUCT_TYPE,orderEntity.getOrderPrivileges().get(0).getDeductType());
                cv.put(DEDUCT_TYPE_NAME,orderEntity.getOrderPrivileges().get(0).getDeductTypeName());
                cv.put(DEDUCT_CONTENT,orderEntity.getOrderPrivileges().get(0).getDeductContent());
            }
        }
        return cv;
    }

    /**
     * 获得我的订单
     */
    public ArrayList<OrderEntity> getMyOrderList() {
        // Stays empty if the table has no rows or the query fails; distinct drops rows whose every
        // column matches, so inserting the same order twice still yields one entry.
        ArrayList<OrderEntity> myOrderArrays = new ArrayList<OrderEntity>();
        String sql;
        try {
            sql = "select distinct * from " +TBL_NAME ;
            cursor = selectDBInfo(sql, null);
            if(cursor.getCount()>0){
                myOrderArrays = new ArrayList<OrderEntity>();
                // setOrderEntity reads whichever row the cursor is on, so it has to run after each
                // moveToNext.
                while(cursor.moveToNext()) {
                   OrderEntity orderEntity = new OrderEntity();
                    setOrderEntity(orderEntity);
                    myOrderArrays.add(orderEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeAll();
        }
        return myOrderArrays;
    }

    /**
     * The id is bound as a ? parameter rather than pasted into the SQL; if several rows match, the
     * loop keeps the last one, and null is returned when none match or the query fails.
     */
    public OrderEntity getOrderById(String orderId){
        OrderEntity orderEntity = null;
        String sql;
        try {
            sql = "select distinct * from " + TBL_NAME + " WHERE " + ORDER_ID + " = ?;";
            String[] params = {orderId};
            cursor = selectDBInfo(sql, params);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    orderEntity = new OrderEntity();
                    setOrderEntity(orderEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeAll();
        }
        return orderEntity;
    }

    /**
     * 按 orderId 列查询订单表中是否存在记录
     * @param orderId*
     */
    public boolean isExistOrderWithId(String orderId) {
        boolean flag = false;
        try {
            // count(*) always returns exactly one row, so moveToFirst and getInt(0) succeed even
            // when no order matches; a query error is printed and yields false.
            String sqlString = "select count(*) from " + TBL_NAME + " WHERE " + ORDER_ID + "= ?;";
            String[] params = {orderId};
            cursor = selectDBInfo(sqlString, params);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            if (count > 0) {
                flag = true;
            } else {
                flag = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeAll();
        }
        return flag;
    }

    /**
     * Copies the columns of the cursor's current row into the entity; the caller positions the
     * cursor beforehand and closes it afterwards.
     */
    private void setOrderEntity(OrderEntity orderEntity) {
        //获得优惠券信息
        if (cursor.getInt(cursor.getColumnIndex(DEDUCT_MONEY)) > 0) {
            ArrayList<OrderEntity.OrderPrivilege> orderPrivileges = new ArrayList<OrderEntity.OrderPrivilege>();
            OrderEntity.OrderPrivilege orderPrivilege = new OrderEntity.OrderPrivilege();
            orderPrivilege.setDeductContent(cursor.getString(cursor.getColumnIndex(DEDUCT_CONTENT)));
            orderPrivilege.setDeductMoney(cursor.getInt(cursor.getColumnIndex(DEDUCT_MONEY)));
            orderPrivilege.setDeductType(cursor.getString(cursor.getColumnIndex(DEDUCT_TYPE)));
            orderPrivilege.setDeductTypeName(cursor.getString(cursor.getColumnIndex(DEDUCT_TYPE_NAME)));
            orderPrivileges.add(orderPrivilege);
            orderEntity.setOrderPrivileges(orderPrivileges);
        }
        orderEntity.setHotelId(cursor.getString(cursor.getColumnIndex(HOTELID)));
        orderEntity.setOrderId(cursor.getString(cursor.getColumnIndex(ORDER_ID)));
        // roomId is read with getLong, while the other numeric columns use getInt.
        orderEntity.setRoomId(cursor.getLong(cursor.getColumnIndex(ROOM_ID)));
        orderEntity.setNumber(cursor.getInt(cursor.getColumnIndex(NUMBER)));
        orderEntity.setCheckin(cursor.getString(cursor.getColumnIndex(CHECKIN)));
        orderEntity.setCheckout(cursor.getString(cursor.getColumnIndex(CHECKOUT)));
        orderEntity.setTotal(cursor.getInt(cursor.getColumnIndex(TOTAL)));
        orderEntity.setPrepay(cursor.getInt(cursor.getColumnIndex(PREPAY)));
        orderEntity.setRemain(cursor.getInt(cursor.getColumnIndex(REMAIN)));
        orderEntity.setBrokerage(cursor.getInt(cursor.getColumnIndex(BROKERAGE)));
        orderEntity.setSubject(cursor.getString(cursor.getColumnIndex(SUBJECT)));
        orderEntity.setCreateTime(cursor.getString(cursor.getColumnIndex(CREATE_TIME)));
        orderEntity.setMsg(cursor.getString(cursor.getColumnIndex(MSG)));
        orderEntity.setStatus(cursor.getInt(cursor.getColumnIndex(STATUS)));
        orderEntity.setDay(cursor.getInt(cursor.getColumnIndex(DAY)));
        orderEntity.setRealname(cursor.getString(cursor.getColumnIndex(REALNAME)));
        orderEntity.setStatusMsg(cursor.getString(cursor.getColumnIndex(STATUS_MSG)));
        orderEntity.setMemberid(cursor.getString(cursor.getColumnIndex(MEMBER_ID)));
        orderEntity.setMobile(cursor.getString(cursor.getColumnIndex(MOBILE)));
        orderEntity.setLastCheckinBegin(cursor.getString(cursor.getColumnIndex(LAST_CHECKIN_BEGIN)));
        orderEntity.setLastCheckinEnd(cursor.getString(cursor.getColumnIndex(LAST_CHECKIN_END)));
        orderEntity.setDeductdodocoupon(cursor.getInt(cursor.getColumnIndex(DEDUCT_DODO_COUPON)));
    }

}
