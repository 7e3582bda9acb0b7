package com.taltano.magenative.b2bseller.loan_document_section;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of a document's chat, as the Chat endpoint sends it. "from" is "vendor" for the
 * vendor's own messages.
 */
class Loan_ChatModel
{
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("from")
    @Expose
    private String from;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getMessage() {
        return message;
    }

    public String getFrom() {
        return from;
    }
}
