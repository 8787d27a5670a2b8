/*
 * Plain data record with no behaviour, using narrow byte and short fields.
 */
package demo;

class HashItem {
    int zobristLock;
    int mv;
    byte depth;
    byte flag;
    short vl;
}
