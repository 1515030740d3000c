/*
 * Checks the server DAO's queries against an in-memory Room database. JUnit creates a new test
 * instance per test, so every test starts with an empty table, and close() releases the database
 * afterwards. Rows go in through insertServers and come back through the getter queries, with
 * runBlocking bridging the suspend calls.
 */
package servers

import androidx.room.Room
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.data.models.Server
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServerDaoTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDB::class.java).build()
    private val dao = db.serverDao()

    /**
     * Builds a row whose other columns follow the id: IP 10.0.0.id, the first flag true for even
     * ids and the last flag true for multiples of 3, so id 6 has both. ping is not a constructor
     * argument, so it is set after construction.
     */
    private fun server(id: Int, order: Int = id, devices: Int = 0, ping: Long = 0, city: String? = "Berlin") =
        Server(id, "DE", order, 30, "10.0.0.$id", 1194, null, "pw", city, devices, id % 2 == 0, "udp", id % 3 == 0)
            .apply { this.ping = ping }

    @After
    fun close() = db.close()

    @Test
    fun allServersComeByOrder() = runBlocking {
        dao.insertServers(listOf(server(1, order = 3), server(2, order = 1), server(3, order = 2)))
        // Order values 3, 1, 2 for ids 1, 2, 3 sort to ids 2, 3, 1.
        assertEquals(listOf(2, 3, 1), dao.getAllServers().map { it.id })
    }

    @Test
    fun byIdReadsBackEveryColumn() = runBlocking {
        dao.insertServers(listOf(server(6, devices = 4, ping = 70, city = null), server(7)))
        val s = dao.getServerById(6)!!
        // Id 6 also shows that the nulls (username, city) and the ping set outside the constructor
        // survive the round trip.
        assertEquals(listOf<Any?>(6, "DE", 6, 30, "10.0.0.6", 1194, null, "pw", null, 4, true, "udp", true, 70L),
            listOf(s.id, s.countryCode, s.order, s.freeConnectDuration, s.ip, s.port, s.username, s.password,
                s.city, s.connectedDevices, s.useFile, s.protocol, s.isFree, s.ping))
        // An id with no row reads back as null.
        assertNull(dao.getServerById(8))
    }

    @Test
    fun bestByPingBreaksTiesByFewerDevices() = runBlocking {
        assertNull(dao.getBestServerByPing())
        // Ids 1 and 2 tie at ping 40. Id 2 wins with 3 devices against 7.
        dao.insertServers(listOf(server(1, ping = 40, devices = 7), server(2, ping = 40, devices = 3), server(3, ping = 90, devices = 1)))
        assertEquals(2, dao.getBestServerByPing()!!.id)
    }

    @Test
    fun leastLoadedBreaksTiesByLowerPing() = runBlocking {
        // Device count decides first: id 3 has the lowest ping but 5 devices. Between the two rows
        // with 2 devices, the lower ping, id 2, wins.
        dao.insertServers(listOf(server(1, devices = 2, ping = 80), server(2, devices = 2, ping = 30), server(3, devices = 5, ping = 10)))
        assertEquals(2, dao.getLeastLoadedServer()!!.id)
    }

    @Test
    fun randomPicksAStoredServer() = runBlocking {
        assertNull(dao.getRandomServer())
        dao.insertServers(listOf(server(1), server(2), server(3)))
        // The chance that thirty draws from three rows all land on one id is 3 × (1/3)^30 = 3^-29,
        // so seeing a single id points to a fixed pick.
        val picked = (1..30).map { dao.getRandomServer()!!.id }.toSet()
        assertTrue(picked.size > 1 && picked.all { it in 1..3 })
    }

    @Test
    fun insertReplacesARowWithTheSameId() = runBlocking {
        dao.insertServers(listOf(server(1, city = "Berlin"), server(2)))
        dao.insertServers(listOf(server(1, city = "Munich")))
        // Re-inserting id 1 replaces its row instead of failing or adding a duplicate. It keeps
        // order 1, so it still comes first.
        assertEquals(listOf("Munich", "Berlin"), dao.getAllServers().map { it.city })
    }

    @Test
    fun deleteAllEmptiesTheTable() = runBlocking {
        dao.insertServers(listOf(server(1), server(2)))
        dao.deleteAllServers()
        assertEquals(emptyList<Server>(), dao.getAllServers())
    }
}
