package com.renbevia.common.messaging.listeners;

import com.renbevia.common.messaging.model.MessageItem;

import java.util.List;

/**
 * Receives a tap on a message row together with the whole list it belongs to.
 */
public interface MessageItemClickListener {

    void messageItemClicked(int messageItemSelectedPosition, List<MessageItem> messageItemList);
}
