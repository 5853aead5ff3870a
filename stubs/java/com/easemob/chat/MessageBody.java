// Stand-in for the Easemob chat SDK: base of the bodies a chat message carries.
package com.easemob.chat;

public abstract class MessageBody {
}
