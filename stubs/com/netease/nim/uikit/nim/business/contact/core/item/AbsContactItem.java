// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): a row of the kit's contact list.
package com.netease.nim.uikit.nim.business.contact.core.item;

public abstract class AbsContactItem {
}
