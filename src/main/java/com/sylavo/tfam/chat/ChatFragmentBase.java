package com.sylavo.tfam.chat;

/**
 * Marks the chat fragment that ChatActivity hands upload results and back presses to.
 */
interface ChatFragmentBase {
}
