/*
 * Static helpers for three jobs: random numbers from one shared Random, MIDP record stores kept to
 * a single record with ID 1, and card-hand rules. saveRecord and loadRecord back the text and byte
 * wrappers, and loadRecord turns every failure into null. classifyHand gives a hand's type code.
 * canBeat checks a hand and its code against the previous hand and its code. isSpecialHand tests a
 * Vector of at least 13 cards.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RmsUtil
{

    public RmsUtil()
    {
    }

    /**
     * Returns min up to max - 1, so (3, 7) gives 3 to 6; when min is not below max it returns min.
     */
    public static int randomRange(int min, int max)
    {
        return min < max ? min + generator.nextInt(max - min) : min;
    }

    /**
     * nextInt() can be negative, so the result runs from -(i - 1) to i - 1, for example -9 to 9
     * for 10; an i of 0 throws ArithmeticException.
     */
    public static int randomInt(int i)
    {
        return generator.nextInt() % i;
    }

    /**
     * A store that already has records gets record 1 overwritten; a new or empty store gets its
     * first record added, which MIDP numbers 1. The store is closed even when the write fails.
     */
    public static void saveRecord(String name, byte data[]) throws RecordStoreException
    {
        RecordStore recordstore = RecordStore.openRecordStore(name, true);
        try
        {
            if(recordstore.getNumRecords() > 0)
                recordstore.setRecord(1, data, 0, data.length);
            else
                recordstore.addRecord(data, 0, data.length);
        }
        finally
        {
            recordstore.closeRecordStore();
        }
    }

    public static void deleteRecord(String name) throws RecordStoreException
    {
        RecordStore.deleteRecordStore(name);
    }

    /**
     * Opens without creating, so a missing store, a missing record 1 and any other exception all
     * return null and cannot be told apart.
     */
    public static byte[] loadRecord(String name)
    {
        try
        {
            RecordStore recordstore = RecordStore.openRecordStore(name, false);
            try
            {
                byte data[] = recordstore.getRecord(1);
                return data;
            }
            finally
            {
                recordstore.closeRecordStore();
            }
        }
        catch(Exception exception)
        {
            return null;
        }
    }

    /**
     * Failures, including a null text, are printed and not rethrown, so the caller gets no signal.
     */
    public static void saveText(String name, String text)
    {
        try
        {
            byte data[] = text.getBytes("UTF-8");
            saveRecord(name, data);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static String loadText(String name)
    {
        byte data[] = loadRecord(name);
        if(data == null)
            return null;
        try
        {
            String text = new String(data, "UTF-8");
            return text;
        }
        catch(Exception exception)
        {
            // Falls back to the platform default encoding if UTF-8 decoding throws.
            return new String(data);
        }
    }

    /**
     * Keeps only the low 8 bits, so 300 is stored as 44 and 200 reads back as -56; errors are
     * dropped.
     */
    public static void saveByte(String name, int value)
    {
        try
        {
            byte data[] = new byte[1];
            data[0] = (byte)value;
            saveRecord(name, data);
        }
        catch(Exception exception) { }
    }

    /**
     * Returns -1 for a missing record, and a stored 255 or -1 also reads back as -1.
     */
    public static int loadByte(String name)
    {
        byte data[] = loadRecord(name);
        if(data == null)
            return -1;
        else
            return data[0];
    }

    public static void clearVector(Vector vector)
    {
        if(vector != null)
            vector.removeAllElements();
    }

    // A card's rank is its value / 4
    public static boolean isSpecialHand(Vector hand, boolean isLastRound)
    {
        // Indexes up to 12 are read, so at least 13 cards are needed; the checks compare
        // neighbours, so results depend on the Vector's order.
        byte temp[] = new byte[hand.size()];
        for(int i = 0; i < temp.length; i++)
            temp[i] = ((Card)hand.elementAt(i)).value;

        int heo = 9;
        for(; heo < 13 && temp[heo] / 4 == 12; heo++) { }
        if(heo == 13)
            return true;
        // Four rank-0 cards at positions 0 to 3 count only when isLastRound is true.
        int tu = 0;
        for(; tu < 4 && temp[tu] / 4 == 0; tu++) { }
        if(tu == 4 && isLastRound)
            return true;
        // Counts one-rank steps that don't land on rank 12, skips equal ranks and stops at the
        // first gap; 11 steps means ranks 0 to 11 in a row.
        int sanh = 0;
        for(int i = 0; i < 12; i++)
            if(temp[i] / 4 == temp[i + 1] / 4 - 1 && temp[i + 1] / 4 != 12)
                sanh++;
            else
            if(temp[i] / 4 == temp[i + 1] / 4)
                continue;
            else
                break;

        if(sanh >= 11)
            return true;
        // Each equal pair counts once and skips its second card, so three of one rank count 1 and
        // four count 2.
        int doi = 0;
        for(int i = 0; i < 12; i++)
            if(temp[i] / 4 == temp[i + 1] / 4)
            {
                doi++;
                i++;
            }

        if(doi >= 6)
            return true;
        byte tempHand[] = temp;
        int count = 0;
        int kind = 0;
        // kind alternates: odd means a pair has closed and a +1 step is awaited, and even above 0
        // means a pair is awaited. Ranks 3,3,4,4,5,5,6,6,7,7 reach kind 9, and (9 + 1) / 2 = 5
        // returns true.
        for(int i = 0; i < tempHand.length - 1 && tempHand.length < 48; i++)
        {
            if(kind == 0 && tempHand[i] / 4 == tempHand[i + 1] / 4)
                kind = 1;
            else
            if(kind % 2 == 1)
            {
                if(tempHand[i] / 4 == tempHand[i + 1] / 4 - 1)
                    kind++;
                else
                if(tempHand[i] / 4 != tempHand[i + 1] / 4)
                {
                    if(kind > count)
                        count = kind;
                    kind = 0;
                }
            } else
            if(tempHand[i] / 4 == tempHand[i + 1] / 4)
                kind++;
            else
            {
                if(kind > count)
                    count = kind;
                kind = 0;
            }
        }

        if(kind > count)
            count = kind;
        if((count + 1) / 2 >= 5)
            return true;
        return false;
    }

    /**
     * Codes are 0 for one card, 2 for two of one rank, 3 for three of one rank, 6 for four of one
     * rank, 4 and 5 for six or eight cards as consecutive-rank pairs, 1 for three or more
     * consecutive ranks, and -1 for anything else, including an empty array.
     */
    public static byte classifyHand(byte hand[])
    {
        byte loai = -1;
        boolean ok = hand.length == 1;
        if(ok)
        {
            loai = 0;
            return loai;
        }
        ok = hand.length == 2 && hand[0] / 4 == hand[1] / 4;
        if(ok)
        {
            loai = 2;
            return loai;
        }
        ok = hand.length == 3 && hand[0] / 4 == hand[1] / 4 && hand[1] / 4 == hand[2] / 4;
        if(ok)
        {
            loai = 3;
            return loai;
        }
        boolean isThreePairs = hand.length == 6;
        if(isThreePairs)
        {
            // An odd i must match the rank before it, and an even i must be one rank higher, so
            // ranks 4,4,5,5,6,6 pass.
            for(int i = 1; i < hand.length; i++)
            {
                if(i % 2 == 1 && hand[i - 1] / 4 != hand[i] / 4)
                {
                    isThreePairs = false;
                    break;
                }
                if(i % 2 == 0 && hand[i - 1] / 4 != hand[i] / 4 - 1)
                {
                    isThreePairs = false;
                    break;
                }
            }

        }
        if(isThreePairs)
        {
            loai = 4;
            return loai;
        }
        boolean isFourPairs = hand.length == 8;
        if(isFourPairs)
        {
            for(int i = 1; i < hand.length; i++)
            {
                if(i % 2 == 1 && hand[i - 1] / 4 != hand[i] / 4)
                {
                    isFourPairs = false;
                    break;
                }
                if(i % 2 == 0 && hand[i - 1] / 4 != hand[i] / 4 - 1)
                {
                    isFourPairs = false;
                    break;
                }
            }

        }
        if(isFourPairs)
        {
            loai = 5;
            return loai;
        }
        boolean isFourOfAKind = hand.length == 4 && hand[0] / 4 == hand[1] / 4 && hand[1] / 4 == hand[2] / 4 && hand[2] / 4 == hand[3] / 4;
        if(isFourOfAKind)
        {
            loai = 6;
            return loai;
        }
        boolean isRun = hand.length >= 3;
        if(isRun)
        {
            for(int i = 1; i < hand.length; i++)
                if(hand[i - 1] / 4 != hand[i] / 4 - 1)
                {
                    isRun = false;
                    break;
                }

        }
        if(isRun)
        {
            // A run ending at rank 12, such as ranks 10,11,12, yields -1.
            if(hand[hand.length - 1] / 4 == 12)
                isRun = false;
            else
                isRun = true;
        }
        if(isRun)
        {
            loai = 1;
            return loai;
        } else
        {
            return loai;
        }
    }

    /**
     * Compares raw values, so suit breaks ties between equal ranks; value 13 beats 12 although
     * both have rank 3. lastType codes not listed return false.
     */
    public static boolean canBeat(byte hand[], byte handType, byte lastHand[], byte lastType)
    {
        boolean flag = false;
        switch(lastType)
        {
        // A hand of code -1 falls into case 0, where every test needs code 0, 4, 5 or 6, so the
        // result stays false; lastHand[0] is still read.
        case -1: 
            if(handType != -1)
            {
                flag = true;
                break;
            }
            // falls through

        case 0: 
            if(handType == 0 && hand[0] > lastHand[0])
                flag = true;
            if(lastHand[0] / 4 == 12 && (handType == 4 || handType == 5 || handType == 6))
                flag = true;
            break;

        case 1: 
            if(handType == 1 && hand.length == lastHand.length && hand[hand.length - 1] > lastHand[lastHand.length - 1])
                flag = true;
            break;

        case 2: 
            if(handType == 2 && hand[1] > lastHand[1])
                flag = true;
            if(lastHand[0] / 4 == 12 && (handType == 6 || handType == 5))
                flag = true;
            break;

        case 3: 
            if(handType == 3 && hand[2] > lastHand[2])
                flag = true;
            break;

        case 4: 
            // Precedence groups this as type 4 with a higher hand[5], or any type 6, or any type
            // 5.
            if(handType == 4 && hand[5] > lastHand[5] || handType == 6 || handType == 5)
                flag = true;
            break;

        case 5: 
            if(handType == 5 && hand[7] > lastHand[7])
                flag = true;
            break;

        case 6: 
            if(handType == 6 && hand[3] > lastHand[3] || handType == 5)
                flag = true;
            break;
        }
        return flag;
    }

    private static Random generator = new Random();

}
