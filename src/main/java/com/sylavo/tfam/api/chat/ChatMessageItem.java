/*
 * Holds one chat message in memory and copies it to and from the content provider at
 * ChatProvider.contentUri, matching rows by the message_id column. findDbIdByMessageId turns a
 * messageId into the provider's _id. saveInLocalDb uses that id to choose between update and
 * insert, and deleteFromLocalDb uses it to build the row Uri. loadFromLocalDb rebuilds items from
 * rows with a fixed read date of zero, FAILED status and isMyMessage true. getMessageStatus
 * derives READ from readDate and regDate, and that derived value, not the raw field, is what gets
 * saved.
 */
package com.sylavo.tfam.api.chat;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sylavo.tfam.api.structure.ChatContent;
import com.sylavo.tfam.api.structure.ChatMessage;
import com.sylavo.tfam.providers.ChatProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ChatMessageItem {
	
	/**
	 * Stored in message_status by name, so renaming a constant changes what saveInLocalDb writes.
	 */
	public enum Status {
		   SENDING,
		   FAILED,
		   SUCCESS,
		   READ,
		}
	
    /**
     * Sentinel from findDbIdByMessageId meaning no row has this message_id; callers compare
     * against it before building a row Uri.
     */
    private static final long NO_DB_ID = -1;
    
    /**
     * Both constructors assign this field, so the SUCCESS initializer never survives construction.
     */
    private Status messageStatus = Status.SUCCESS;
    
    private int messageId;
    
    private final int userId;
    
    private final int familyId;
    
    private BigDecimal regDate;
    
    private final int contentType;
    
    private final ChatContent content;
    
    private BigDecimal readDate;
    
    /**
     * dateString and timeString start null, are set only through their setters, and are neither
     * saved nor loaded by the database methods.
     */
    private String dateString;
    
    private String timeString;
    
    private boolean isMyMessage;

    /**
     * Copies every field except the id and status from message, so message must be non-null or the
     * first getter call throws NullPointerException.
     */
    public ChatMessageItem(
    		int messageId, 
    		Status messageStatus,
    		ChatMessage message, 
    		boolean isMyMessage) {
        this(
        		messageId, 
        		message.getUserId(), 
        		message.getFamilyId(), 
        		message.getRegDate(), 
        		message.getContentType(), 
        		message.getContent(), 
        		message.getReadDate(),
        		messageStatus,
        		isMyMessage);
    }
    
    public ChatMessageItem(
    		int messageId, 
    		int userId, 
    		int familyId, 
    		BigDecimal regDate, 
    		int contentType,
    		ChatContent content,
    		BigDecimal readDate,
    		Status messageStatus,
    		boolean isMyMessage) {
        this.messageId = messageId;
        this.userId = userId;
        this.familyId = familyId;
        this.regDate = regDate;
        this.contentType = contentType;
        this.content = content;
        this.readDate = readDate;
        this.messageStatus = messageStatus;
        this.isMyMessage = isMyMessage;
    }

    /**
     * Removes every row under ChatProvider.contentUri, not just this user's or family's messages.
     */
    public static void deleteAllFromLocalDb(Context context) {
    	context.getContentResolver().delete(ChatProvider.contentUri, null, null);
    }

    /**
     * Queries only the _id column of rows whose message_id equals this item's messageId and takes
     * the first match, so among duplicate message_id rows only one is ever found. A null cursor or
     * an empty result yields NO_DB_ID, and finally closes the cursor on every path, including the
     * early return.
     */
    private long findDbIdByMessageId(Context context) {
    	Cursor cur = context.getContentResolver().query(ChatProvider.contentUri, new String[]{"_id"}, "message_id = ? ", new String[]{String.valueOf(messageId)}, null);
    	try {
    		if (cur != null && cur.moveToFirst()) {
                return  cur.getLong(0);
    		}
    		return NO_DB_ID;
    	} finally {
    		if (cur != null) {
    			cur.close();
    		}
    	}
    }
    
    /**
     * Load messages from the local database
     * @param context context used to reach the content resolver
     */
    public static List<ChatMessageItem> loadFromLocalDb(Context context) {
    	List<ChatMessageItem> list = new ArrayList<ChatMessageItem>();
    	Cursor cur = context.getContentResolver().query(ChatProvider.contentUri, ChatProvider.PROJECTION, null, null, null);
    	try {
    		if (cur != null) {
                // Each index lookup throws IllegalArgumentException if ChatProvider.PROJECTION
                // lacks that column, before any row is read.
                final int messageIdIndex = cur.getColumnIndexOrThrow("message_id");
                final int userIdIndex = cur.getColumnIndexOrThrow("user_id");
                final int familyIdIndex = cur.getColumnIndexOrThrow("family_id");
                final int regDateIndex = cur.getColumnIndexOrThrow("reg_date");
                final int contentTypeIndex = cur.getColumnIndexOrThrow("content_type");
                final int contentPhotoHashIndex = cur.getColumnIndexOrThrow("content_photo_hash");
                final int contentUrlIndex = cur.getColumnIndexOrThrow("content_url");
                final int contentTextIndex = cur.getColumnIndexOrThrow("content_text");
                final int contentStampPackageIdIndex = cur.getColumnIndexOrThrow("content_stamp_package_id");
                final int contentStampIdIndex = cur.getColumnIndexOrThrow("content_stamp_id");
                final int contentPutAlbumIndex = cur.getColumnIndexOrThrow("content_put_album");
                
                // A fresh cursor sits before the first row, so moveToNext visits every row; both
                // no rows and a null cursor give an empty list.
                while (cur.moveToNext()) {
                	final int messageId = cur.getInt(messageIdIndex);
                	final int userId = cur.getInt(userIdIndex);
                	final int familyId = cur.getInt(familyIdIndex);
                	// reg_date comes back as a double, and BigDecimal.valueOf goes through
                	// Double.toString: a stored 1500000000.5 returns as 1500000000.5, but digits
                	// beyond double precision were already lost on save.
                	final BigDecimal regDate = BigDecimal.valueOf(cur.getDouble(regDateIndex));
                	final int contentType = cur.getInt(contentTypeIndex);
                	final String contentPhotoHash = cur.getString(contentPhotoHashIndex);
                	final String contentUrl = cur.getString(contentUrlIndex);
                	final String contentText = cur.getString(contentTextIndex);
                	final int contentStampPackageId = cur.getInt(contentStampPackageIdIndex);
                	final int contentStampId = cur.getInt(contentStampIdIndex);
                	final String contentPutAlbum = cur.getString(contentPutAlbumIndex);
                	
                	final ChatContent content = new ChatContent(contentPhotoHash, contentUrl, contentText, contentStampPackageId, contentStampId, contentPutAlbum);
                	
                	// The read_date, message_status and is_my_message columns written by
                	// saveInLocalDb are not read back. With readDate 0 and a positive regDate,
                	// getMessageStatus returns the FAILED set here, but a regDate of 0 or less
                	// gives 0 >= regDate and turns it READ.
                	final ChatMessageItem message = new ChatMessageItem(
                			messageId, 
                			userId,
                			familyId,
                			regDate,
                			contentType,
                			content,
                			new BigDecimal(0),  // 未読日時は考慮しない
                			ChatMessageItem.Status.FAILED,	// ローカルDBから読み込むものは全て送信失敗として表示する
                			true);
                	
                	list.add(message);
                }
    		}
    	} finally {
    		if (cur != null) {
    			cur.close();
    		}
    	}
    	return list;
    }

    /**
     * Delete message from the local database
     * @param context context used to reach the content resolver
     */
    public void deleteFromLocalDb(Context context) {
    	// If no row carries this messageId nothing is deleted; otherwise only that single row,
    	// addressed by its _id, is removed.
    	final long dbId = findDbIdByMessageId(context);
    	if (dbId != NO_DB_ID) {
            final Uri uri = ContentUris.withAppendedId(ChatProvider.contentUri, dbId);
            context.getContentResolver().delete(uri, null, null);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode use messageId alone, so two items with the same id but different
        // content or status count as equal in lists and sets.
        return (o instanceof ChatMessageItem) && ((ChatMessageItem)o).getMessageId() == messageId;
    }

    /**
     * @return the content
     */
    public ChatContent getContent() {
        return content;
    }

    /**
     * @return the contentType
     */
    public int getContentType() {
        return contentType;
    }

    /**
     * @return the dateString
     */
    public String getDateString() {
        return dateString;
    }
    
    /**
     * @return the familyId
     */
    public int getFamilyId() {
        return familyId;
    }
    
    /**
     * @return the messageId
     */
    public int getMessageId() {
        return messageId;
    }

    /**
     * @return the messageStatus, or READ once the read date has reached the registration date
     */
    public Status getMessageStatus() {
    	// Example: regDate 100 with readDate 100 or 120 gives READ whatever the stored status;
    	// readDate 99 or null gives the stored status. A non-null readDate with a null regDate
    	// throws NullPointerException.
    	if (readDate != null && readDate.compareTo(regDate) >= 0) {
    		return ChatMessageItem.Status.READ;
    	}
        return messageStatus;
    }
    
    /**
     * @return the readDate
     */
    public BigDecimal getReadDate() {
        return readDate;
    }

    /**
     * @return the regDate
     */
    public BigDecimal getRegDate() {
        return regDate;
    }
    
    /**
     * @return the timeString
     */
    public String getTimeString() {
        return timeString;
    }

    /**
     * @return the userId
     */
    public int getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        return messageId;
    }

    /**
     * @return the isMyMessage
     */
    public boolean isMyMessege() {
        return isMyMessage;
    }
    
    /**
     * Save message into the local database
     * @param context context used to reach the content resolver
     */
    public void saveInLocalDb(Context context) {
        
                // getRegDate, getReadDate and getContent are each dereferenced, so all must be
                // non-null; in particular readDate has to be set before saving.
                final ContentValues values = new ContentValues();
                values.put("message_id", getMessageId());
                values.put("user_id", getUserId());
                values.put("family_id", getFamilyId());
                // Dates are written as doubles, so BigDecimal values with more significant digits
                // than a double holds are rounded on save.
                values.put("reg_date", getRegDate().doubleValue());
                values.put("content_type", getContentType());
                values.put("content_photo_hash", getContent().getPhotoHash());
                values.put("content_url", getContent().getUrl());
                values.put("content_text", getContent().getText());
                values.put("content_stamp_package_id", getContent().getStampPackageId());
                values.put("content_stamp_id", getContent().getStampId());
                values.put("content_put_album", getContent().getPutAlbum());
                values.put("read_date", getReadDate().doubleValue());
                // Writes the derived status, so an item whose readDate has reached regDate is
                // stored as READ even if its status field says otherwise.
                values.put("message_status", getMessageStatus().name());
                values.put("is_my_message", isMyMessege() ? 1 : 0);
                // Upserts by message_id: inserts when no row matches, otherwise updates that row
                // through its _id Uri, so saving the same message twice keeps a single row.
                final long id = findDbIdByMessageId(context);
                if (id == NO_DB_ID) {
                	context.getContentResolver().insert(ChatProvider.contentUri, values);
                }
                else {
                	final Uri uri = ContentUris.withAppendedId(ChatProvider.contentUri, id);
                	context.getContentResolver().update(uri, values, null, null);
                }
    }

    /**
     * @param dateString the dateString to set
     */
    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    /**
     * @param messageStatus the messageStatus to set
     */
    public void setMessageStatus(Status messageStatus) {
        // Has no visible effect while readDate has reached regDate, because getMessageStatus
        // returns READ first.
        this.messageStatus = messageStatus;
    }
    
    /**
     * @param readDate the readDate to set
     */
    public void setReadDate(BigDecimal readDate) {
        // Changing readDate or regDate can switch getMessageStatus to or from READ.
        this.readDate = readDate;
    }
    
    /**
     * @param regDate the regDate to set
     */
    public void setRegDate(BigDecimal regDate) {
        this.regDate = regDate;
    }
    
    /**
     * @param timeString the timeString to set
     */
    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }
}
