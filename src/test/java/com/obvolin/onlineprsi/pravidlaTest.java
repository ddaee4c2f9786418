/*
 * Checks the card rule helpers of barvyacisla and the seat mapping of hraonline without Android or
 * a server. Each card case follows the id formula in the comment, and prelozid is run with
 * hraonline's static player count and own seat set beforehand.
 */
package com.obvolin.onlineprsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// cards: id = (rank - 1) * 4 + suit - 1; ranks 1 seven .. 6 svršek .. 8 ace
public class pravidlaTest {

    @Test
    public void barvyacisla() {
        barvyacisla b = new barvyacisla();
        // karty() prepares the tables that the checks below read.
        b.karty();
        // 13 on 5 shares suit 2, 7 on 4 shares rank 2, and 4 on 1 shares neither.
        assertTrue(b.navazujebarvunebopocet(13, 5));
        assertTrue(b.navazujebarvunebopocet(7, 4));
        assertFalse(b.navazujebarvunebopocet(4, 1));
        // 22 is rank 6, a svršek, while 26 is rank 7.
        assertTrue(b.horník(22));
        assertFalse(b.horník(26));
        // The second argument is a suit: card 10 has suit 3 and card 9 has suit 2.
        assertTrue(b.horníkbarva(10, 3));
        assertFalse(b.horníkbarva(9, 3));
        // Card 3 is rank 1, a seven, while card 4 is rank 2.
        assertTrue(b.sedma(3));
        assertFalse(b.sedma(4));
        assertTrue(b.eso(31));
        assertFalse(b.eso(27));
    }

    // the seats of the other players, as this player's screen orders them (1 to 3)
    @Test
    public void prelozid() {
        hraonline.pocethracu = 2;
        hraonline.cisloregistrace = 2;
        assertEquals(1, new hraonline().prelozid(1));
        hraonline.pocethracu = 3;
        hraonline.cisloregistrace = 3;
        assertEquals(1, new hraonline().prelozid(1));
        assertEquals(2, new hraonline().prelozid(2));
        hraonline.pocethracu = 4;
        hraonline.cisloregistrace = 2;
        // From seat 2 of 4, the seats that follow wrap around: 3 becomes 1, 4 becomes 2 and 1
        // becomes 3.
        assertEquals(1, new hraonline().prelozid(3));
        assertEquals(2, new hraonline().prelozid(4));
        assertEquals(3, new hraonline().prelozid(1));
    }
}
