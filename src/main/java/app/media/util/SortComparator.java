/*
 * Implements many unrelated orderings in one Comparator, with the kind given at construction
 * picking both the branch and the argument types it expects; objects of another type throw
 * ClassCastException. Most branches return at once, while kind 27 stores into result and leaves
 * the switch. Kind 22 builds kinds 24 and 25 internally to find each list's best element, so those
 * two branches must remain valid comparators for m0.o_2.
 */
package app.media.util;

import Q.o_2;

import a1.F_2;

import app.player.media.SearchHit;

import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.Series;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import k1.V_2;
import k1.w_2;
import k1.y_2;

import m0.f_2;
import m0.g;
import m0.l_2;
import m0.p_2;

import n0.r_2;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int result;
        switch (this.kind) {
            case 0:
                // Kinds 0 and 2 both order MediaItems by episode, lowest first.
                return Integer.compare(((MediaItem) obj).episode, ((MediaItem) obj2).episode);
            case 1: {
                SearchHit hit = (SearchHit) obj;
                SearchHit otherHit = (SearchHit) obj2;
                int otherScore = otherHit.score;
                int score = hit.score;
                if (otherScore != score) {
                    // The arguments are swapped so higher scores sort first; equal scores fall
                    // back to a case-insensitive name, taken from the item when present and
                    // otherwise from the series.
                    return Integer.compare(otherScore, score);
                }
                MediaItem mediaItem = hit.item;
                String name = mediaItem != null ? mediaItem.name : hit.series.name;
                MediaItem otherMediaItem = otherHit.item;
                return name.compareToIgnoreCase(otherMediaItem != null ? otherMediaItem.name : otherHit.series.name);
            }
            case 2:
                return Integer.compare(((MediaItem) obj).episode, ((MediaItem) obj2).episode);
            case 3:
                // Series newest first: obj2 is compared before obj, so a larger addedAt gives a
                // negative result.
                return Long.compare(((Series) obj2).addedAt, ((Series) obj).addedAt);
            case 4: {
                String year = ((MediaItem) obj).year;
                String otherYear = ((MediaItem) obj2).year;
                // Years are compared as strings in descending order, and null years sort after all
                // others, so "2021" comes before "2019", which comes before null.
                if (year == null) {
                    return otherYear == null ? 0 : 1;
                } else if (otherYear == null) {
                    return -1;
                } else {
                    return otherYear.compareTo(year);
                }
            }
            case 5: {
                String rating = ((MediaItem) obj).rating;
                String otherRating = ((MediaItem) obj2).rating;
                double d = -1.0d;
                // Missing or unparsable ratings become -1.0, and with d and parseDouble passed in
                // swapped order the higher rating sorts first; "7.5" sorts before "abc", which
                // counts as -1.0.
                double parseDouble = -1.0d;
                if (rating != null) {
                    try {
                        parseDouble = Double.parseDouble(rating);
                    } catch (NumberFormatException e) {
                    }
                }
                if (otherRating != null) {
                    try {
                        d = Double.parseDouble(otherRating);
                    } catch (NumberFormatException e) {
                    }
                }
                return Double.compare(d, parseDouble);
            }
            case 6:
                // Kinds 6 and 9 order MediaItems by addedAt newest first; kind 10 does the same
                // for Series.
                return Long.compare(((MediaItem) obj2).addedAt, ((MediaItem) obj).addedAt);
            case 7: {
                String year = ((Series) obj).year;
                String otherYear = ((Series) obj2).year;
                if (year == null) {
                    return otherYear == null ? 0 : 1;
                } else if (otherYear == null) {
                    return -1;
                } else {
                    return otherYear.compareTo(year);
                }
            }
            case 8: {
                String rating = ((Series) obj).rating;
                String otherRating = ((Series) obj2).rating;
                double d = -1.0d;
                double parseDouble = -1.0d;
                if (rating != null) {
                    try {
                        parseDouble = Double.parseDouble(rating);
                    } catch (NumberFormatException e) {
                    }
                }
                if (otherRating != null) {
                    try {
                        d = Double.parseDouble(otherRating);
                    } catch (NumberFormatException e) {
                    }
                }
                return Double.compare(d, parseDouble);
            }
            case 9:
                return Long.compare(((MediaItem) obj2).addedAt, ((MediaItem) obj).addedAt);
            case 10:
                return Long.compare(((Series) obj2).addedAt, ((Series) obj).addedAt);
            case 11:
                // Files oldest first by File.lastModified(), which returns 0 for a file that does
                // not exist.
                return Long.compare(((File) obj).lastModified(), ((File) obj2).lastModified());
            case 12:
                // Descending on b because obj2 comes first.
                return Integer.compare(((P0.d_2) obj2).b, ((P0.d_2) obj).b);
            case 13:
                return Integer.compare(((W0.e_2) obj).a.b, ((W0.e_2) obj2).a.b);
            case 14:
                return Long.compare(((W0.d_2) obj).b, ((W0.d_2) obj2).b);
            case 15: {
                b0.b_2 first = (b0.b_2) obj;
                b0.b_2 second = (b0.b_2) obj2;
                int compare = Integer.compare(first.c, second.c);
                // Ties on c are broken by the natural order of b.
                return compare == 0 ? first.b.compareTo(second.b) : compare;
            }
            case 16: {
                F_2 first = (F_2) obj;
                F_2 second = (F_2) obj2;
                // b descending, then c and d ascending.
                int compare = Integer.compare(second.b, first.b);
                if (compare != 0) {
                    return compare;
                }
                int compareTo = first.c.compareTo(second.c);
                return compareTo == 0 ? first.d.compareTo(second.d) : compareTo;
            }
            case 17: {
                F_2 first = (F_2) obj;
                F_2 second = (F_2) obj2;
                // a, c and d are all descending, since second is the receiver or the first
                // argument at every step.
                int compare = Integer.compare(second.a, first.a);
                if (compare != 0) {
                    return compare;
                }
                int compareTo = second.c.compareTo(first.c);
                return compareTo == 0 ? second.d.compareTo(first.d) : compareTo;
            }
            case 18:
                // Descending on j, by subtraction.
                return ((o_2) obj2).j - ((o_2) obj).j;
            case 19: {
                Integer num = (Integer) obj;
                Integer otherNum = (Integer) obj2;
                int intValue = num.intValue();
                // -1 sorts before every other value and the rest are ascending, so 3, -1, 1
                // becomes -1, 1, 3.
                if (intValue == -1) {
                    return otherNum.intValue() == -1 ? 0 : -1;
                } else if (otherNum.intValue() == -1) {
                    return 1;
                } else {
                    return intValue - otherNum.intValue();
                }
            }
            case 20:
                return Integer.compare(((g) ((List) obj).get(0)).n, ((g) ((List) obj2).get(0)).n);
            case 21:
                // Compares the largest element of each list by natural order; Collections.max
                // throws NoSuchElementException on an empty list.
                return ((f_2) Collections.max((List) obj)).c((f_2) Collections.max((List) obj2));
            case 22: {
                List list = (List) obj;
                List otherList = (List) obj2;
                // Each list's maximum is taken under kind 24 and again under kind 25, and these
                // maxima, along with both list sizes, feed the k1 comparison chain.
                m0.o_2 best = (m0.o_2) Collections.max(list, new SortComparator(24));
                m0.o_2 otherBest = (m0.o_2) Collections.max(otherList, new SortComparator(24));
                return w_2.f(m0.o_2.c(best, otherBest)).a(list.size(), otherList.size()).b((m0.o_2) Collections.max(list, new SortComparator(25)), (m0.o_2) Collections.max(otherList, new SortComparator(25)), new SortComparator(25)).e();
            }
            case 23:
                return ((l_2) ((List) obj).get(0)).c((l_2) ((List) obj2).get(0));
            case 24:
                return m0.o_2.c((m0.o_2) obj, (m0.o_2) obj2);
            case 25: {
                m0.o_2 first = (m0.o_2) obj;
                m0.o_2 second = (m0.o_2) obj2;
                // The ordering depends only on the first argument's m and p flags and is applied
                // to s and then to r of both arguments.
                V_2 ordering = (first.m && first.p) ? p_2.j : p_2.j.a();
                y_2 comparison = y_2.a;
                // Throws NullPointerException when first.n is null, before any comparison is made.
                first.n.getClass();
                return comparison.b(first.s, second.s, ordering).b(first.r, second.r, ordering).e();
            }
            case 26:
                // Ascending on a, by subtraction.
                return ((r_2) obj).a - ((r_2) obj2).a;
            case 27: {
                r_2 first = (r_2) obj;
                r_2 second = (r_2) obj2;
                // The only branch that breaks instead of returning; result is returned after the
                // switch.
                result = Float.compare(first.c, second.c);
                break;
            }
            default: {
                byte[] bytes = (byte[]) obj;
                byte[] otherBytes = (byte[]) obj2;
                // Byte arrays: shorter arrays sort first, and equal lengths compare byte by byte
                // as signed values, so {1, 2} against {1, 5} gives -3 and a byte of -1 sorts
                // before 1.
                if (bytes.length == otherBytes.length) {
                    for (int i = 0; i < bytes.length; i++) {
                        byte b = bytes[i];
                        byte otherB = otherBytes[i];
                        if (b != otherB) {
                            return b - otherB;
                        }
                    }
                    return 0;
                }
                return bytes.length - otherBytes.length;
            }
        }
        return result;
    }
}
